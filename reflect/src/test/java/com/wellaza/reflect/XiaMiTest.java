/*
 * Checks XiaMi.getUrl on page text: among several .mp3 locations it returns the last one, with its
 * escaped slashes restored and its space written as %20, and it returns an empty string when the
 * page holds no .mp3 link.
 */
package com.wellaza.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XiaMiTest {

    @Test
    public void getUrlKeepsTheLastMp3LinkUnescaped() throws Exception {
        String page = "{\"songs\":[{\"location\":\"http:\\/\\/music.example\\/a\\/first.mp3\"},"
                + "{\"location\":\"http:\\/\\/music.example\\/b\\/my song.mp3\"}]}";
        assertEquals("http://music.example/b/my%20song.mp3", XiaMi.getUrl(page));
    }

    @Test
    public void getUrlIsEmptyWithoutAnMp3Link() throws Exception {
        assertEquals("", XiaMi.getUrl("<html>no song here: http://music.example/page.html</html>"));
    }
}
