package barcodereader;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BarCodeReaderTest {
    // Published Code 39 patterns, bar first; characters are parted by a narrow space
    private static final String ESTRELA = "nwnnwnwnn", A = "wnnnnwnnw", B = "nnwnnwnnw", UM = "wnnwnnnnw", DOIS = "nnwwnnnnw";
    private static final String AB12 = String.join("n", ESTRELA, A, B, UM, DOIS, ESTRELA);

    // A white image with the n/w elements drawn as black bars and white spaces, bar first, 60 px
    // tall, inside a white margin
    static BufferedImage desenhar(String elementos, int estreita, int larga, int margem) {
        int largura = 0;
        for (char c : elementos.toCharArray())
            largura += (c == 'w' ? larga : estreita);
        BufferedImage imagem = new BufferedImage(largura + 2 * margem, 60 + 2 * margem, BufferedImage.TYPE_INT_RGB);
        Graphics g = imagem.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, imagem.getWidth(), imagem.getHeight());
        g.setColor(Color.BLACK);
        int x = margem;
        for (int i = 0; i < elementos.length(); i++) {
            int w = (elementos.charAt(i) == 'w' ? larga : estreita);
            if (i % 2 == 0)
                g.fillRect(x, margem, w, 60);
            x += w;
        }
        return imagem;
    }

    @Test
    public void leCode39DaImagemInteira() {
        assertEquals("AB12", BarCodeReader.read(desenhar(AB12, 2, 5, 20), BarCodeReader.CODE_3_9));
    }

    @Test
    public void leInterleaved2de5() {
        // Start nnnn, then each pair with the first digit (1 wnnnw, 3 wwnnn) in the bars and the
        // second (2 nwnnw, 4 nnwnw) in the spaces, then stop wnn
        String c1234 = "nnnn" + "wnnwnnnnww" + "wnwnnwnnnw" + "wnn";
        assertEquals("1234", BarCodeReader.read(desenhar(c1234, 2, 5, 20), BarCodeReader.INTERLEAVED_2_5));
    }

    @Test
    public void leORetanguloAoLadoDeOutroCodigo() {
        BufferedImage esquerda = desenhar(String.join("n", ESTRELA, DOIS, UM, ESTRELA), 2, 5, 10);
        BufferedImage direita = desenhar(AB12, 2, 5, 10);
        BufferedImage imagem = new BufferedImage(esquerda.getWidth() + direita.getWidth(), direita.getHeight(), BufferedImage.TYPE_INT_RGB);
        imagem.getGraphics().drawImage(esquerda, 0, 0, null);
        imagem.getGraphics().drawImage(direita, esquerda.getWidth(), 0, null);
        assertEquals("AB12", BarCodeReader.read(imagem, BarCodeReader.CODE_3_9, esquerda.getWidth(), 0, direita.getWidth(), direita.getHeight()));
    }

    @Test
    public void retanguloJustoNaPrimeiraBarraEImagemEmBranco() {
        BufferedImage imagem = desenhar(AB12, 1, 3, 5);
        assertEquals("AB12", BarCodeReader.read(imagem, BarCodeReader.CODE_3_9, 5, 5, imagem.getWidth() - 10, 60));
        // Nothing dark: the image is not cropped and reads as nothing
        assertEquals("", BarCodeReader.read(desenhar("", 1, 3, 5), BarCodeReader.CODE_3_9));
    }

    @Test
    public void tipoDesconhecido() {
        assertEquals("NOT IMPLEMENTED!", BarCodeReader.read(desenhar(AB12, 2, 5, 20), 7));
    }

    @Test
    public void aLeituraDaMaioriaDasLinhasVence() {
        BufferedImage imagem = desenhar(AB12, 2, 5, 20);
        // A line across the bars over their first rows: those rows read differently
        Graphics g = imagem.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(20, 20, imagem.getWidth() - 40, 5);
        assertEquals("AB12", BarCodeReader.read(imagem, BarCodeReader.CODE_3_9));
    }
}
