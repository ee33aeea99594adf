/*
 * Reads the image file named by the first argument and prints what BarCodeReader.read decodes for
 * the numeric type given second, passing four more integers as X, Y, W, H when present.
 */
import barcodereader.BarCodeReader;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

// Usage: java -cp target/classes examples/ReadBarcode.java IMAGE TYPE [X Y W H]
public class ReadBarcode {
    public static void main(String[] args) throws Exception {
        BufferedImage imagem = ImageIO.read(new File(args[0]));
        int tipo = Integer.parseInt(args[1]);
        // With fewer than six arguments the whole image is read, and any arguments after the sixth
        // are ignored.
        if (args.length >= 6)
            System.out.println(BarCodeReader.read(imagem, tipo, Integer.parseInt(args[2]), Integer.parseInt(args[3]),
                    Integer.parseInt(args[4]), Integer.parseInt(args[5])));
        else
            System.out.println(BarCodeReader.read(imagem, tipo));
    }
}
