/*
 * Decodes Interleaved 2 of 5 rows: each B/P row is turned into run lengths, the four start
 * elements are dropped, and every ten runs yield two digits, one from the five bars and one from
 * the five spaces between them. Each group of five is classified by its two widest elements and
 * matched against a table of narrow/wide patterns. The tables are static, filled on first use and
 * shared by all instances.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

public class Code2Int5 extends BarCodeReader{
    /**
     * Each pattern has five elements with exactly two wide ones; index i decodes to the digit at
     * index i of encodingValue.
     */
    private static String[] encodingTable=new String[10];
    private static String[] encodingValue=new String[10];
    
    @Override
    public String[] getEncodingTable() {
        if(encodingTable[0]==null){
            encodingTable[0]="nnwwn";
            encodingTable[1]="wnnnw";
            encodingTable[2]="nwnnw";
            encodingTable[3]="wwnnn";
            encodingTable[4]="nnwnw";
            encodingTable[5]="wnwnn";
            encodingTable[6]="nwwnn";
            encodingTable[7]="nnnww";
            encodingTable[8]="wnnwn";
            encodingTable[9]="nwnwn";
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
        }
        return encodingValue;
    }

    public Code2Int5(BufferedImage imagem){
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
                // A space sentinel past the end closes the last run, and soma is reset to 0 then
                // incremented, so each new run starts at 1; "PPBPPP" gives runs 2, 1, 3.
                proximo=(i<leitura.length()-1?leitura.charAt(i+1):' ');
                if(atual!=proximo){
                    linha.add(soma+"");
                    setMedia(getMedia()+soma);
                    soma=0;
                } 
                soma++;
            }
            // Only rows with more than five runs lose the leading four narrow start elements;
            // shorter rows keep them.
            if(linha.size()>5){
                linha.remove(0);
                linha.remove(0);
                linha.remove(0);
                linha.remove(0);
            }
            int i=0;
            int[] par=new int[5],impar=new int[5];
            novo[cont]=new String();
            // Bars and spaces are interleaved: even runs form one digit, odd runs the next
            for (String posicao : linha) {  
                if(i%2 == 0)               
                    par[i/2]=Integer.parseInt(posicao);
                else                
                    impar[i/2]=Integer.parseInt(posicao);
                // Runs left over after the last full group of ten, such as the stop pattern, are
                // never decoded.
                if(i==9){
                    novo[cont]+=getCodigo(par);
                    novo[cont]+=getCodigo(impar);
                    i=0;
                }else
                    i++;
            }            
            linha.clear();
            cont++;
        }
        setLeituras(novo);        
    }

    @Override
    protected String getCodigo(int[] array) {
        // Marks the two largest values as wide, with ties going to the lower index; {3,1,3,1,1}
        // builds "wnwnn", which decodes to "5". If every value is 0, only one 'w' is set and no
        // table entry matches.
        StringBuffer temp = new StringBuffer();
        int maior = 0, posicaoMaior = 0, maior2 = 0, posicaoMaior2 = 0;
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
        for (short i = 0; i < array.length; i++) {
            if (i == posicaoMaior || i == posicaoMaior2) {
                temp.append("w");
            } else {
                temp.append("n");
            }
        }
        return (buscarValor(temp.toString()));
    }
    
}
