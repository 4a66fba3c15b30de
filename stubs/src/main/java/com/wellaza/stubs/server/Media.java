/*
 * Produces the bytes of the local server's non-JSON downloads in memory on each call. Images are
 * drawn with Java2D and encoded by ImageIO: frame with step -1 gives a plain fill for the PNG,
 * while the GIF writes two frames through the writer's sequence API, each shown for half a second.
 * The music parser jar is read from a built reflect module under the working directory or its
 * parent. Otherwise it is packed from one class on the classpath, and it holds only a manifest if
 * that class is absent. The apk is just a zip with one text entry.
 */
package com.wellaza.stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Files the local server hands out besides JSON: made-up images and GIFs, the music parser jar, an apk, a short mp3
 * and the post-detail template.
 */
final class Media {
    private Media() {
    }

    static final String TEMPLATE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{font-family:sans-serif;font-size:15px;line-height:1.5;margin:8px;color:#333}"
            + "img{max-width:100%}</style></head>\n<body><{content}></body></html>\n";

    /** A solid-colour PNG of the given size. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(frame(width, height, rgb, -1), "png", out);
        return out.toByteArray();
    }

    /** A two-frame animated GIF: a square moving across a solid background. */
    static byte[] gif(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ImageOutputStream stream = ImageIO.createImageOutputStream(out);
        writer.setOutput(stream);
        writer.prepareWriteSequence(null);
        for (int i = 0; i < 2; i++) {
            BufferedImage image = frame(width, height, rgb, i);
            IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
            String format = meta.getNativeMetadataFormatName();
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            control.setAttribute("delayTime", "50");
            meta.mergeTree(format, root);
            writer.writeToSequence(new IIOImage(image, null, meta), null);
        }
        writer.endWriteSequence();
        writer.dispose();
        stream.close();
        return out.toByteArray();
    }

    private static BufferedImage frame(int width, int height, int rgb, int step) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        if (step >= 0) {
            int side = Math.max(1, Math.min(width, height) / 3);
            g.setColor(Color.WHITE);
            g.fillRect(step == 0 ? 0 : width - side, (height - side) / 2, side, side);
        }
        g.dispose();
        return image;
    }

    /** The built music parser jar if it is found, else a jar made here of XiaMi's class file from the classpath. */
    static byte[] musicParserJar() throws IOException {
        for (String dir : new String[] {".", ".."}) {
            File built = new File(dir, "reflect/target/reflect-1.0-SNAPSHOT.jar");
            if (built.isFile()) {
                return Files.readAllBytes(built.toPath());
            }
        }
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(out, manifest)) {
            String name = "com/wellaza/reflect/XiaMi.class";
            InputStream in = Media.class.getResourceAsStream("/" + name);
            if (in != null) {
                jar.putNextEntry(new JarEntry(name));
                copy(in, jar);
                in.close();
            }
        }
        return out.toByteArray();
    }

    /** A small zip standing in for an apk. */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in package " + name + " from the WellaZa local server.\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** Two seconds of silence as MPEG-1 layer III frames (128 kbit/s, 44.1 kHz). */
    static byte[] mp3() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 77; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    /** The song page the music-link parser reads: JSON with the song's mp3 address, slashes escaped. */
    static String songPage(String songId) {
        String url = "http://music.example/music/" + songId + ".mp3";
        return "{\"song\":{\"song_id\":\"" + songId + "\",\"location\":\"" + url.replace("/", "\\/") + "\"}}";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
