/*
 * Part of the stand-in server (EbaStubServer): it replaces the EBA media and CDN hosts. The images, PDFs, audio and
 * video files that the catalogue's items name (and the radio stream) are served as small placeholder files made here
 * in code: a one-colour PNG, a one-page PDF with the file's name, a Word document part with the file's name, silent
 * MP3 frames, an MP4 header with no tracks.
 * A video's quality list (.../<id>/quality.json) comes from the catalogue.
 */
package tr.gov.mirorio.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tr.gov.mirorio.stub.EbaStubServer.Reply;

final class Media {

    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00897B};

    private Media() {
    }

    static Reply serve(String path, Catalogue catalogue) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                // Requests for jpg, jpeg and gif files all get a PNG body and the image/png type
                // here, whereas a real file of those formats would hold JPEG or GIF bytes. The
                // colour is picked from the path's hash, so one path always gets the same colour.
                return new Reply(200, "image/png", png(160, 120, COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]));
            case "pdf":
                return new Reply(200, "application/pdf", pdf(path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1)));
            case "docx":
                return new Reply(200, "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        docx(path.substring(path.lastIndexOf('/') + 1)));
            case "mp3":
                return new Reply(200, "audio/mpeg", mp3(path.contains("radio") ? 3 : 1));
            case "mp4":
                return new Reply(200, "video/mp4", mp4());
            case "json":
                String[] parts = path.split("/");
                return path.endsWith("/quality.json") ? catalogue.qualities(parts[parts.length - 2]) : null;
            default:
                return null;
        }
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A one-page PDF that shows the given (ASCII) title. */
    static byte[] pdf(String title) {
        String text = "BT /F1 16 Tf 24 100 Td (EBA " + title.replaceAll("[^A-Za-z0-9 ._/-]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 320 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A zip holding a Word document part whose one paragraph is the given title. */
    static byte[] docx(String title) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("word/document.xml"));
                zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r>"
                        + "<w:t>EBA " + EbaStubServer.esc(title) + "</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono), about 38 a second. */
    static byte[] mp3(int seconds) {
        // Each frame is 417 bytes (144 × 128000 / 44100, rounded down, with no padding frames) and
        // holds only its four-byte header followed by zeros, unlike frames from an encoder, which
        // carry side information and audio data. With seconds = 3 this gives 114 frames, or 47538
        // bytes.
        byte[] out = new byte[417 * 38 * seconds];
        for (int f = 0; f < out.length; f += 417) {
            out[f] = (byte) 0xFF;
            out[f + 1] = (byte) 0xFB;
            out[f + 2] = (byte) 0x90;
            out[f + 3] = (byte) 0xC4;
        }
        return out;
    }

    /** An MP4 file of one second: ftyp and a movie header, no tracks. */
    static byte[] mp4() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeInt(24);
            d.writeBytes("ftypisom");
            d.writeInt(0x200);
            d.writeBytes("isommp41");
            d.writeInt(8 + 108);
            d.writeBytes("moov");
            d.writeInt(108);
            d.writeBytes("mvhd");
            for (int v : new int[]{0, 0, 0, 1000, 1000, 0x10000}) {
                d.writeInt(v);
            }
            d.writeShort(0x100);
            d.write(new byte[10]);
            for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 0, 0, 0, 0, 0, 0, 2}) {
                d.writeInt(v);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
