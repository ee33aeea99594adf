/*
 * Decodes Code 39 rows: each B/P row is turned into run lengths, each group of nine runs is
 * classified by its three widest elements and looked up in a 44-entry table, and the run after
 * each group is passed over as the gap between characters. The start and stop characters are
 * decoded along with the rest and then cut from each row's text, which is written back into the
 * shared readings. The tables are static, filled on first use and shared by all instances.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

public class Code39 extends BarCodeReader{
    /**
     * Each pattern has nine elements, three of them wide; its index links it to the character at
     * the same index of encodingValue, with "*" at 39.
     */
    private static String[] encodingTable=new String[44];
    private static String[] encodingValue=new String[44];
    
    @Override
    public String[] getEncodingTable() {
        // A null first entry means the table has not been filled yet; it is written once and then
        // reused by every instance.
        if(encodingTable[0]==null){
            encodingTable[0]="nnnwwnwnn";
            encodingTable[1]="wnnwnnnnw";
            encodingTable[2]="nnwwnnnnw";
            encodingTable[3]="wnwwnnnnn";
            encodingTable[4]="nnnwwnnnw";
            encodingTable[5]="wnnwwnnnn";
            encodingTable[6]="nnwwwnnnn";
            encodingTable[7]="nnnwnnwnw";
            encodingTable[8]="wnnwnnwnn";
            encodingTable[9]="nnwwnnwnn";
            encodingTable[10]="wnnnnwnnw";
            encodingTable[11]="nnwnnwnnw";
            encodingTable[12]="wnwnnwnnn";
            encodingTable[13]="nnnnwwnnw";
            encodingTable[14]="wnnnwwnnn";
            encodingTable[15]="nnwnwwnnn";
            encodingTable[16]="nnnnnwwnw";
            encodingTable[17]="wnnnnwwnn";
            encodingTable[18]="nnwnnwwnn";
            encodingTable[19]="nnnnwwwnn";
            encodingTable[20]="wnnnnnnww";
            encodingTable[21]="nnwnnnnww";
            encodingTable[22]="wnwnnnnwn";
            encodingTable[23]="nnnnwnnww";
            encodingTable[24]="wnnnwnnwn";
            encodingTable[25]="nnwnwnnwn";
            encodingTable[26]="nnnnnnwww";
            encodingTable[27]="wnnnnnwwn";
            encodingTable[28]="nnwnnnwwn";
            encodingTable[29]="nnnnwnwwn";
            encodingTable[30]="wwnnnnnnw";
            encodingTable[31]="nwwnnnnnw";
            encodingTable[32]="wwwnnnnnn";
            encodingTable[33]="nwnnwnnnw";
            encodingTable[34]="wwnnwnnnn";
            encodingTable[35]="nwwnwnnnn";
            encodingTable[36]="nwnnnnwnw";
            encodingTable[37]="wwnnnnwnn";
            encodingTable[38]="nwwnnnwnn";
            encodingTable[39]="nwnnwnwnn";
            encodingTable[40]="nwnwnwnnn";
            encodingTable[41]="nwnwnnnwn";
            encodingTable[42]="nwnnnwnwn";  
            encodingTable[43]="nnnwnwnwn";  
        }
        return encodingTable;
    }
    @Override
    public String[] getEncodingValue() {
        if(encodingValue[0]==null){
            encodingValue[0]="0";
            encodingValue[1]="1";
            encodingValue[2]="2";
            encodingValue[3]="3";
            encodingValue[4]="4";
            encodingValue[5]="5";
            encodingValue[6]="6";
            encodingValue[7]="7";
            encodingValue[8]="8";
            encodingValue[9]="9";
            encodingValue[10]="A";
            encodingValue[11]="B";
            encodingValue[12]="C";
            encodingValue[13]="D";
            encodingValue[14]="E";
            encodingValue[15]="F";
            encodingValue[16]="G";
            encodingValue[17]="H";
            encodingValue[18]="I";
            encodingValue[19]="J";
            encodingValue[20]="K";
            encodingValue[21]="L";
            encodingValue[22]="M";
            encodingValue[23]="N";
            encodingValue[24]="O";
            encodingValue[25]="P";
            encodingValue[26]="Q";
            encodingValue[27]="R";
            encodingValue[28]="S";
            encodingValue[29]="T";
            encodingValue[30]="U";
            encodingValue[31]="V";
            encodingValue[32]="W";
            encodingValue[33]="X";
            encodingValue[34]="Y";
            encodingValue[35]="Z";
            encodingValue[36]="-";
            encodingValue[37]=".";
            encodingValue[38]=" ";
            encodingValue[39]="*";
            encodingValue[40]="$";
            encodingValue[41]="/";
            encodingValue[42]="+";
            encodingValue[43]="%";
        }
        return encodingValue;
    }

    public Code39(BufferedImage imagem){
        setImagem(imagem);
    }
    
    @Override
    protected void reconhecerLinhaPorLinha() {
        String[] novo=new String[getLeituras().length];
        List<String> linha=new Vector<String>();
        int cont=0;
        for (String leitura : getLeituras()) {
           int soma=1;
           char proximo,atual;
           // Run lengths of equal pixels along the row
           for(int i=0;i<leitura.length();i++){               
                atual=leitura.charAt(i);
                // A space sentinel past the end closes the last run, and each new run restarts at
                // 1, so "PPPBP" yields runs 3, 1, 1.
                proximo=(i<leitura.length()-1?leitura.charAt(i+1):' ');
                if(atual!=proximo){
                    linha.add(soma+"");
                    setMedia(getMedia()+soma);
                    soma=0;
                } 
                soma++;
            }
            // Counts elements within the current character, from 0 to 8; a trailing partial group
            // is never decoded.
            int i=0;

            int[] digito=new int[9];
            novo[cont]=new String();
            for (int j=0;j<linha.size();j++) {
                digito[i]=Integer.parseInt(linha.get(j));
                // On the ninth element the group is decoded; runs 1,1,1,3,3,1,3,1,1 give the
                // pattern "nnnwwnwnn", which is "0".
                if(i==8){
                    novo[cont]+=getCodigo(digito);
                    i=0;
                    // skip the gap between characters
                    j++;
                }else
                    i++;
            }
            linha.clear();
            cont++;
        }
        // Drop the start and stop characters
        for (short i = 0; i < getLeituras().length; i++) {
            // Rows of two characters or fewer become empty; "*AB*" becomes "AB" and "*A*" becomes
            // "A". Results go straight into the existing readings array, which escolherAResposta
            // then reads.
            if (novo[i].length() > 2) {
                getLeituras()[i] = novo[i].substring(1, novo[i].length() - 1);
            } else {
                getLeituras()[i] = "";
            }
        }
    }

    @Override
    protected String getCodigo(int[] array) {
        // Marks the three largest runs as wide, each pass skipping positions already taken and
        // preferring the lower index on ties; an unknown resulting pattern gives an empty string.
        StringBuffer temp = new StringBuffer("");
        int maior = 0, posicaoMaior = 0, maior2 = 0, posicaoMaior2 = 0, maior3 = 0, posicaoMaior3 = 0;
        for (short i = 0; i < array.length; i++) {
            if (array[i] > maior) {
                maior = array[i];
                posicaoMaior = i;
            }
        }
        for (short i = 0; i < array.length; i++) {
            if(i != posicaoMaior){
                if (array[i] > maior2) {
                    maior2 = array[i];
                    posicaoMaior2 = i;
                }
            }
        }
        // If fewer than three values are above 0, the unset positions stay at 0 and may coincide
        // with an earlier pick, leaving fewer than three 'w' marks.
        for (short i = 0; i < array.length; i++) {
            if(i != posicaoMaior && i != posicaoMaior2){
                if (array[i] > maior3) {
                    maior3 = array[i];
                    posicaoMaior3 = i;
                }
            }
        }
        for (short i = 0; i < array.length; i++) {
            if ((i == posicaoMaior) || (i == posicaoMaior2)||(i == posicaoMaior3)) {
                temp.append("w");
            } else {
                temp.append("n");
            }
        }
        return (buscarValor(temp.toString()));
    }
    
}
