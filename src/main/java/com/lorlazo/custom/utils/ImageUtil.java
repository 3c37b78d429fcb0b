package com.lorlazo.custom.utils;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtil {

	/**
	 * Zoom image to width w, keeping the aspect ratio.
	 */
	public static void zoom(String src, String dest, int w) throws IOException {
		if (TextUtil.isEmpty(src) || TextUtil.isEmpty(dest)) {
			return;
		}

		File srcFile= new File(src);
		if (!srcFile.exists()) {
			return;
		}

		File destFile = new File(dest);
		if (destFile.exists()) {
			destFile.delete();
		}

		File parentFile = destFile.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}

		BufferedImage bufImg = ImageIO.read(srcFile);

		double wr = 0, hr = 0;// 缩放率
		wr = w * 1.0 / bufImg.getWidth();
		// Height uses the same ratio. For example, 400x300 with w=200 gives 200x150.
		hr = wr;

		AffineTransformOp ato = new AffineTransformOp(AffineTransform.getScaleInstance(wr, hr),  

				AffineTransformOp.TYPE_BICUBIC);

		BufferedImage temp = ato.filter(bufImg, null);
		// The filter adds alpha to an opaque image, which a JPEG can't hold: an opaque source stays opaque.
		if (!bufImg.getColorModel().hasAlpha()) {
			BufferedImage opaque = new BufferedImage(temp.getWidth(), temp.getHeight(), BufferedImage.TYPE_INT_RGB);
			opaque.createGraphics().drawImage(temp, 0, 0, null);
			temp = opaque;
		}

		// The format is the text after dest's last '.'. ImageIO.write returns false, without
		// throwing, when no writer matches it.
		ImageIO.write(temp, dest.substring(dest.lastIndexOf(".")+1), destFile);
	}

}
