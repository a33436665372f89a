package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in backend's core: proxied http answered by path and method in the caller's envelope,
 * a post stored and then listed with the caller's paging, https through CONNECT and TLS.
 */
public class StandInServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        File extra = tmp.newFolder("data");
        // a list call and a save call of the kind the areas add, beside the real seed data
        Files.write(new File(extra, "notes.json").toPath(), ("// test data\n{\"routes\": ["
                + "{\"path\": \"/cfapp/note.spring\", \"method\": \"saveNote\", \"action\": \"save\", \"collection\": \"notes\", \"id\": \"noteId\"},"
                + "{\"path\": \"/cfapp/note.spring\", \"method\": \"getNoteList\", \"collection\": \"notes\", \"match\": {\"owner\": \"owner\"},"
                + " \"sort\": \"noteId\", \"page\": {\"no\": \"pageNo\", \"size\": \"pageSize\"}, \"result\": {\"list\": \"$items\", \"total\": \"$total\"}}"
                + "], \"notes\": []}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", "stubs/server/data" + File.pathSeparator + extra.getPath());
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("standin.data");
        assertNull(System.getProperty("http.proxyHost"));
    }

    @Test
    public void proxiedHttpIsAnsweredByPathAndMethod() throws IOException {
        assertEquals("http://127.0.0.1:" + server.port(), System.getProperty("hospital.host"));
        JsonObject menu = json("GET", "http://www.app-host.example//outer/homePageInterFace.spring?method=getUserMenu&sNum=3&uNum=0", null);
        assertEquals("1", menu.getAsJsonObject("head").get("status").getAsString());
        JsonArray staticMenu = menu.getAsJsonObject("body").getAsJsonArray("staticMenu");
        assertEquals(3, staticMenu.size());
        assertEquals("停车缴费", staticMenu.get(0).getAsJsonObject().get("menuname").getAsString());

        JsonObject version = json("POST", "http://www.app-host.example/cfapp/app.spring?method=getApkVersionInfo", "platform=android&update=update");
        assertEquals("0", version.get("stat").getAsString());
        assertEquals("1.0", version.getAsJsonObject("content").getAsJsonObject("version").get("versionName").getAsString());
        assertTrue(server.requests().contains("POST http://www.app-host.example/cfapp/app.spring?method=getApkVersionInfo"));

        byte[] png = bytes("GET", "http://www.app-host.example/b2cupload/banner/home1.jpg", null);
        assertEquals('P', png[1]);
    }

    @Test
    public void postedItemsAreListedWithTheCallersPaging() throws IOException {
        for (String n : new String[]{"一", "二", "三"}) {
            JsonObject saved = json("POST", "http://api.example/cfapp/note.spring", "method=saveNote&owner=a&text=" + n);
            assertEquals("0", saved.get("stat").getAsString());
        }
        json("POST", "http://api.example/cfapp/note.spring", "method=saveNote&owner=b&text=x");
        JsonObject page2 = json("POST", "http://api.example/cfapp/note.spring?method=getNoteList", "owner=a&pageNo=2&pageSize=2");
        JsonObject content = page2.getAsJsonObject("content");
        assertEquals(3, content.get("total").getAsInt());
        assertEquals(1, content.getAsJsonArray("list").size());
        assertEquals("三", content.getAsJsonArray("list").get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void httpsComesThroughConnectAndTls() throws IOException {
        JsonObject air = json("GET", "https://www.schoolpay.example//outer/homePageInterFace.spring?method=getAirQuality", null);
        assertEquals(3, air.getAsJsonObject("body").getAsJsonArray("airList").size());
        assertTrue(server.requests().contains("GET https://www.schoolpay.example//outer/homePageInterFace.spring?method=getAirQuality"));
    }

    private JsonObject json(String method, String url, String form) throws IOException {
        return JsonParser.parseString(new String(bytes(method, url, form), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] bytes(String method, String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toByteArray();
    }
}
