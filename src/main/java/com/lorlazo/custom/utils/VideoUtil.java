package com.lorlazo.custom.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.AWTUtil;

public class VideoUtil {

    /**
     * Writes one frame of the video, scaled to width x height, in the format that imagePath's
     * extension names. frame 0 is the first frame and -1 the last. Throws when the video can't be
     * decoded.
     */
    public static void fetchFrame(String videoPath, String imagePath, int width, int height, int frame)
            throws Exception {
        Picture picture;
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(videoPath))) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            int index = frame >= 0 ? frame : grab.getVideoTrack().getMeta().getTotalFrames() + frame;
            picture = grab.seekToFramePrecise(index).getNativeFrame();
        }
        if (picture == null) {
            throw new IOException("no frame " + frame + " in " + videoPath);
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(AWTUtil.toBufferedImage(picture), 0, 0, width, height, null);
        graphics.dispose();
        File imageFile = new File(imagePath);
        imageFile.getParentFile().mkdirs();
        ImageIO.write(image, imagePath.substring(imagePath.lastIndexOf('.') + 1), imageFile);
    }
}
