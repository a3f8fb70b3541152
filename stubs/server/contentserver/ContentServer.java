// Stand-in for the content server: serves stubs/content/ by md5, as directory indexes, zips and error reports.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer
{
    public static final String ROOT_NAME = "0018154711890l8c0841d74522945347";

    private final Map<String, File>   files   = new HashMap<>();
    private final Map<String, byte[]> indexes = new HashMap<>();
    private final Map<String, Map<String, File>> dirFiles = new HashMap<>();
    private final List<String>        reports = Collections.synchronizedList(new ArrayList<>());
    private HttpServer                server;

    public static ContentServer start(File root, int port) throws IOException
    {
        ContentServer cs = new ContentServer();
        String rootMd5 = cs.index(root);
        cs.indexes.put(ROOT_NAME, cs.indexes.get(rootMd5));
        cs.dirFiles.put(ROOT_NAME, cs.dirFiles.get(rootMd5));
        cs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        cs.server.createContext("/", cs::handle);
        cs.server.start();
        return cs;
    }

    private String index(File dir) throws IOException
    {
        File[] children = dir.listFiles();
        Arrays.sort(children);
        StringBuilder d = new StringBuilder(), f = new StringBuilder();
        Map<String, File> direct = new LinkedHashMap<>();
        for (File c : children)
        {
            String md5 = c.isDirectory() ? index(c) : md5(Files.readAllBytes(c.toPath()));
            StringBuilder sb = c.isDirectory() ? d : f;
            sb.append(sb.length() > 0 ? "," : "").append("{\"n\":\"").append(c.getName().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"m\":\"").append(md5).append("\"}");
            if (!c.isDirectory())
            {
                files.put(md5, c);
                direct.put(md5, c);
            }
        }
        byte[] text = ("{\"d\":[" + d + "],\"f\":[" + f + "]}").getBytes(StandardCharsets.UTF_8);
        String md5 = md5(text);
        indexes.put(md5, text);
        dirFiles.put(md5, direct);
        return md5;
    }

    static String md5(byte[] data) throws IOException
    {
        try
        {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException
    {
        String name = ex.getRequestURI().getPath().substring(1);
        byte[] body = null;
        if ("POST".equals(ex.getRequestMethod()) && name.equals(".yins/UEH"))
        {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&"))
                if (pair.startsWith("UEH="))
                    reports.add(URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8));
            body = new byte[0];
        }
        else if ("GET".equals(ex.getRequestMethod()))
        {
            if (name.endsWith(".zip") && indexes.containsKey(name.substring(0, name.length() - 4)))
                body = zip(name.substring(0, name.length() - 4));
            else if (indexes.containsKey(name))
                body = indexes.get(name);
            else if (files.containsKey(name) && files.get(name).isFile())
                body = Files.readAllBytes(files.get(name).toPath());
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0)
            try (OutputStream os = ex.getResponseBody())
            {
                os.write(body);
            }
        ex.close();
    }

    private byte[] zip(String md5) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos))
        {
            zos.putNextEntry(new ZipEntry(md5));
            zos.write(indexes.get(md5));
            for (Map.Entry<String, File> e : dirFiles.get(md5).entrySet())
            {
                if (!e.getValue().isFile())
                    continue;
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(Files.readAllBytes(e.getValue().toPath()));
            }
        }
        return bos.toByteArray();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + port() + "/";
    }

    public List<String> reports()
    {
        return reports;
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        ContentServer cs = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Content server at " + cs.baseUrl());
    }
}
