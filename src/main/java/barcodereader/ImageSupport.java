/*
 * Pixel helpers for the reader: a brightness value per pixel as the sum of its four 8-bit ARGB
 * channels, a neighbourhood test that rejects isolated dark pixels, and a crop to the box of dark
 * pixels that pass that test. crop scans inward from the left, right, top and bottom edges in that
 * order, and the top and bottom scans are limited to the columns found first.
 */
package barcodereader;

import java.awt.image.BufferedImage;

public class ImageSupport {

    // Sum of the alpha, red, green and blue components
    public static int getRGB(int x, int y, BufferedImage bufferedImage) {
        // A null image reads as 0, the lowest possible value.
        if (bufferedImage == null) {
            return 0;
        }
        int rgb = bufferedImage.getRGB(x, y);
        int a = ((rgb >> 24) & 0xFF);
        int r = ((rgb >> 16) & 0xFF);
        int g = ((rgb >> 8) & 0xFF);
        int b = ((rgb >> 0) & 0xFF);
        // Range is 0 to 1020; opaque white gives 1020 and opaque black 255, because alpha is
        // included.
        return a + r + g + b;
    }

    public static int getPixel(BufferedImage bufferedImage, int x, int y) {
        return ImageSupport.getRGB(x, y, bufferedImage);
    }    

    // True when more than one neighbouring pixel is darker than razao
    public static boolean pontoValido(int x, int y, float razao, BufferedImage bufferedImage) {
        // Neighbours outside the image make getRGB throw; each read is wrapped on its own so that
        // only that neighbour goes uncounted, which lowers the count for edge and corner pixels.
        int contagem = 0;
        try {
            if (ImageSupport.getRGB(x - 1, y - 1, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x, y - 1, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x + 1, y - 1, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x - 1, y, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x + 1, y, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x - 1, y + 1, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x, y + 1, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }

        try {
            if (ImageSupport.getRGB(x + 1, y + 1, bufferedImage) < razao) {
                contagem++;
            }
        } catch (Exception e) {
        }
        // At least two of the eight neighbours must be below razao, so a lone dark speck is not
        // accepted.
        return contagem > 1;
    }

    public static BufferedImage crop(BufferedImage imagem, float media, double desvioPadrao) {
        // Right and bottom bounds are exclusive; xf and yf stay 0 when nothing is found, which the
        // loops use as their stop signal because a hit always stores a value of at least 1.
        int xi = 0, xf = 0, yi = 0, yf = 0;
        esquerda: for (int x = 0; x < imagem.getWidth(); x++) {
            for (int y = 0; y < imagem.getHeight(); y++) {
                if (ImageSupport.getPixel(imagem, x, y) < media) {
                    // The left scan alone tests neighbours against mean plus deviation; the other
                    // three scans use the mean.
                    if (pontoValido(x, y, (int) (media + desvioPadrao), imagem)) {
                        xi = x;
                        break esquerda;
                    }
                }
            }
        }

        for (int x = imagem.getWidth(); x > 0; x--) {
            for (int y = 0; y < imagem.getHeight(); y++) {
                if (ImageSupport.getPixel(imagem, x - 1, y) < media) {
                    if (pontoValido(x - 1, y, media, imagem)) {
                        xf = x;
                        break;
                    }
                }
            }
            if (xf != 0) {
                break;
            }
        }
        topo: for (int y = 0; y < imagem.getHeight(); y++) {
            for (int x = xi; x < xf; x++) {
                if (ImageSupport.getPixel(imagem, x, y) < media) {
                    if (pontoValido(x, y, media, imagem)) {
                        yi = y;
                        break topo;
                    }
                }
            }
        }
        for (int y = imagem.getHeight(); y > 0; y--) {
            for (int x = xi; x < xf; x++) {
                if (ImageSupport.getPixel(imagem, x, y - 1) < media) {
                    if (pontoValido(x, y - 1, media, imagem)) {
                        yf = y;
                        break;
                    }
                }
            }
            if (yf != 0) {
                break;
            }
        }
        // If getSubimage rejects the computed bounds, the whole image is returned uncropped.
        try {
            return imagem.getSubimage(xi, yi, xf - xi, yf - yi);
        } catch (Exception e) {
            return imagem;
        }
    }
}
