/*
 * Reads a bar code from an image through a fixed pipeline: brightness statistics decide a crop and
 * a light/dark threshold, every pixel row becomes a string of 'B' and 'P', a subclass decodes each
 * row into characters, and the reading shared by the most rows wins. The image, mean, deviation
 * and row readings are instance fields that each step reads and overwrites for the next, so the
 * steps work only in the order lerCodigo calls them.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.util.Vector;

public abstract class BarCodeReader {
    public static final int INTERLEAVED_2_5=0;
    public static final int CODE_3_9=1;
    protected static final boolean LOG=false;
    private BufferedImage imagem;
    /**
     * Holds the answer; escolherAResposta appends to it and nothing clears it, so a second
     * lerCodigo on the same instance adds to the first text.
     */
    StringBuffer codigo=new StringBuffer("");
    private float media=0;
    private double desvioPadrao=0;
    private String[] leituras;
    
    

    protected abstract void reconhecerLinhaPorLinha();

    public abstract String[] getEncodingTable();

    public abstract String[] getEncodingValue();

    protected abstract String getCodigo(int[] array);

    /**
     * An unknown type constant yields the text "NOT IMPLEMENTED!" rather than an exception.
     */
    public static String read(BufferedImage imagem, int barcodeType) {
        switch (barcodeType)
        {
            case INTERLEAVED_2_5:
                return new Code2Int5(imagem).lerCodigo();
            case CODE_3_9:
                return new Code39(imagem).lerCodigo();
            default:
                return "NOT IMPLEMENTED!";
        }
    }   
    /**
     * The statistics are computed twice: crop needs those of the whole image, and the threshold in
     * montarMatriz then uses those of the cropped area only.
     */
    public String lerCodigo()
    {       
        calcularMedia();
        recortarImagem();
        calcularMedia();
        montarMatriz();
        removerBrancosDoComecoEFim();
        reconhecerLinhaPorLinha();
        escolherAResposta();
        return codigo.toString();
    }

    protected void recortarImagem() {
        setImagem(ImageSupport.crop(getImagem(), getMedia(), getDesvioPadrao()));
    }

    /**
     * Linear search of the subclass tables; a pattern not in the table yields an empty string, so
     * that character simply drops out of the row's reading.
     */
    protected String buscarValor(String codigo) {
        for (short j = 0; j < getEncodingTable().length; j++) {
            if (codigo.equals(getEncodingTable()[j]))
                return getEncodingValue()[j];
        }
        return ("");
    }    

    /**
     * Reads only the given rectangle; getSubimage throws if the rectangle does not lie inside the
     * image.
     */
    public static String read(BufferedImage imagem, int barcodeType, int x, int y, int w, int h) {        
        return read(imagem.getSubimage(x, y, w, h), barcodeType);
    }

    // Picks the reading that occurs on the most scan lines
    protected void escolherAResposta() {
        Vector<String> temp=new Vector<String>();
        for (String linha : getLeituras()) {
            if(!temp.contains(linha))
                temp.add(linha);
        }
        int[] qtd=new int[temp.size()];
        for (String linha : getLeituras()) {
            qtd[temp.indexOf(linha)]++;
        }
        // Strict comparison keeps the first-seen reading on a tie; with rows "12", "34", "12" the
        // counts are 2 and 1, so "12" is chosen.
        int maior = -1;
        int indice = -1;
        for(int i=0;i<qtd.length;i++){
            if(qtd[i]>maior){
                maior = qtd[i];
                indice=i;
            }               
        }
        codigo.append(temp.get(indice));
    }

    protected void removerBrancosDoComecoEFim() {
        for (int i=0;i<getLeituras().length;i++) {
            String linha=getLeituras()[i];
            if(linha.length()>1){
                // Strips light pixels from both ends but always leaves at least one character, so
                // "BBPPB" becomes "PP" and an all-light row becomes "B"; decoded rows therefore
                // start on a dark run.
                while(linha.charAt(0)=='B' && linha.length()>1){
                    linha=linha.substring(1, linha.length());
                }
                while(linha.charAt(linha.length()-1)=='B' && linha.length()>1){
                    linha=linha.substring(0, linha.length()-1);
                }
            }
            getLeituras()[i]=linha;
        }
    }

    // Builds one string per row: 'B' for light pixels, 'P' for dark ones
    protected void montarMatriz() {
        setLeituras(new String[getImagem().getHeight()]);
        for (int y=0;y<getImagem().getHeight();y++) {
            String temp=new String();
            for (int x=0;x<getImagem().getWidth();x++) {
                 // Pixel values are A+R+G+B sums from 0 to 1020; with mean 600 and deviation 200,
                 // anything above 500 counts as light.
                 if(ImageSupport.getPixel(getImagem(), x, y)>(getMedia() - (getDesvioPadrao() / 2)))
                     temp+='B';
                 else
                     temp+='P';
            }
            getLeituras()[y]=temp;
        }
    }

    protected void calcularMedia() {
        long soma=0,qtd=0;
        for(int x=0;x<getImagem().getWidth();x++){
            for(int y=0;y<getImagem().getHeight();y++){
                soma+=ImageSupport.getPixel(getImagem(), x, y);
                qtd++;
            }
        }
        // Integer division truncates the mean before it is stored, e.g. a sum of 1001 over 2
        // pixels gives 500; the long accumulator below also truncates each squared difference
        // added to it.
        setMedia(soma/qtd);
        soma=0;
        for(int x=0;x<getImagem().getWidth();x++){
            for(int y=0;y<getImagem().getHeight();y++){
                soma+=(getMedia()-ImageSupport.getPixel(getImagem(), x, y))*(getMedia()-ImageSupport.getPixel(getImagem(), x, y));
            }
        }
        setDesvioPadrao(Math.sqrt(soma/qtd));
    }

    /**
     * @return the imagem
     */
    public BufferedImage getImagem() {
        return imagem;
    }

    /**
     * @param imagem the imagem to set
     */
    public void setImagem(BufferedImage imagem) {
        this.imagem = imagem;
    }

    /**
     * @return the media
     */
    public float getMedia() {
        return media;
    }

    /**
     * @param media the media to set
     */
    public void setMedia(float media) {
        this.media = media;
    }

    /**
     * @return the desvioPadrao
     */
    public double getDesvioPadrao() {
        return desvioPadrao;
    }

    /**
     * @param desvioPadrao the desvioPadrao to set
     */
    public void setDesvioPadrao(double desvioPadrao) {
        this.desvioPadrao = desvioPadrao;
    }

    /**
     * @return the leituras
     */
    public String[] getLeituras() {
        return leituras;
    }

    /**
     * @param leituras the leituras to set
     */
    public void setLeituras(String[] leituras) {
        this.leituras = leituras;
    }
}
