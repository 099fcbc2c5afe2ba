/*
 * Tests PushNotificationUtils' static helpers, its header-parser chain and its temporary font
 * files under Robolectric. Stub parsers record the first byte each one reads, which shows that
 * every parser starts from the beginning even of a stream that can't mark.
 */
package app.push;

import static app.push.PushNotificationUtils.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import classref.ClassHandle;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import fontinfo.FontEntry;
import fontres.FontFamilyEntry;
import http.HttpProtocol;
import java.io.*;
import java.util.*;
import memory.ArrayPool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of PushNotificationUtils' pure helpers, header parser chain and temp font files. */
@RunWith(RobolectricTestRunner.class)
public class PushUtilsRulesTest {
    /**
     * Typeface building is stubbed to return null, so no real typeface is built.
     */
    private final PushNotificationUtils utils = new PushNotificationUtils() {
        @Override
        public Typeface createFromFontFamilyFilesResourceEntry(Context c, FontFamilyEntry e, Resources r, int s) {
            return null;
        }

        @Override
        public Typeface createFromFontInfo(Context c, FontEntry[] f, int s) {
            return null;
        }
    };

    private final List<Integer> reads = new ArrayList<>();

    private final class Parser implements ImageHeaderParser {
        final ImageType type;
        final int orientation;

        Parser(ImageType type, int orientation) {
            this.type = type;
            this.orientation = orientation;
        }

        /**
         * One read plus skip(2) uses up the whole three-byte stream. A parser given a stream that
         * was not rewound would record -1 instead of 7.
         */
        private void consume(InputStream s) throws IOException {
            reads.add(s.read());
            s.skip(2);
        }

        @Override
        public ImageType getType(InputStream s) throws IOException {
            consume(s);
            return type;
        }

        @Override
        public int getOrientation(InputStream s, ArrayPool p) throws IOException {
            consume(s);
            return orientation;
        }
    }

    /**
     * Because markSupported is false, the helpers can't rely on the caller's stream to rewind
     * between parsers.
     */
    private static InputStream unmarkable() {
        return new FilterInputStream(new ByteArrayInputStream(new byte[] {7, 8, 9})) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void pureCallsFollowTheirRules() throws IOException {
        String[] names = {"http/1.0", "http/1.1", "h2_prior_knowledge", "h2", "spdy/3.1", "quic"};
        for (int i = 0; i < names.length; i++) {
            // The names map in order onto the enum's constants, from http/1.0 as the first to quic
            // as the last.
            assertEquals(HttpProtocol.values()[i], parseProtocol(names[i]));
        }
        // Matching is case-sensitive, so upper-case names are rejected.
        assertThrows(IOException.class, () -> parseProtocol("HTTP/1.1"));
        // Surrounding spaces, scheme and host are stripped, keeping path and query. A bare root
        // becomes /luckybear, and any query is kept.
        assertEquals("/game/play?id=7", normalizePath(" https://a.com/game/play?id=7 "));
        assertEquals("/luckybear", normalizePath("/"));
        assertEquals("/luckybear?x=1", normalizePath("/?x=1"));
        assertEquals("", normalizePath(""));
        assertEquals("/game", withRoutePrefix("/game"));
        // Example: "abc" and "de" alternate as a, d, b, e, c. The first may be at most one longer
        // than the second, so four against two throws, and so does two against three.
        assertEquals("adbec", interleave("abc", "de"));
        assertThrows(IllegalArgumentException.class, () -> interleave("abcd", "de"));
        assertThrows(IllegalArgumentException.class, () -> interleave("ab", "abc"));
        // Primitive classes map to their wrapper classes, and reference classes come back
        // unchanged.
        assertEquals(Integer.class, getJavaObjectType(new ClassHandle(int.class)));
        assertEquals(String.class, getJavaObjectType(new ClassHandle(String.class)));
        FontEntry italic600 = new FontEntry(600, true);
        FontEntry upright700 = new FontEntry(700, false);
        // For style 3, the upright 700 beats the italic 600. For style 0, of 300 and 500 the first
        // listed wins. An empty array gives null.
        assertSame(upright700, utils.findBestFont(3, new FontEntry[] {italic600, upright700}));
        FontEntry light = new FontEntry(300, false);
        assertSame(light, utils.findBestFont(0, new FontEntry[] {light, new FontEntry(500, false)}));
        assertNull(utils.findBestFont(0, new FontEntry[0]));
        // OutOfMemoryError and LinkageError are rethrown, while a RuntimeException returns
        // normally.
        assertThrows(OutOfMemoryError.class, () -> throwIfFatal(new OutOfMemoryError()));
        assertThrows(LinkageError.class, () -> throwIfFatal(new LinkageError()));
        throwIfFatal(new RuntimeException());
    }

    @Test
    public void firstRecognisingParserDecidesAndEachReadsFromStart() throws IOException {
        ArrayPool pool = new ArrayPool();
        ArrayList<Parser> parsers = new ArrayList<>(Arrays.asList(new Parser(ImageType.UNKNOWN, -1),
                new Parser(ImageType.PNG, 6), new Parser(ImageType.GIF, 3)));
        // Parser one answers UNKNOWN and parser two answers PNG, so the third is never asked.
        // getOrientation likewise stops at 6, which gives four reads, each of them 7.
        assertEquals(ImageType.PNG, getType(pool, unmarkable(), parsers));
        assertEquals(6, getOrientation(pool, unmarkable(), parsers));
        assertEquals(Arrays.asList(7, 7, 7, 7), reads);
        // With only the parser that recognises nothing, the chain falls back to UNKNOWN and -1,
        // and a null stream gives the same.
        ArrayList<Parser> none = new ArrayList<>(parsers.subList(0, 1));
        assertEquals(ImageType.UNKNOWN, getType(pool, unmarkable(), none));
        assertEquals(-1, getOrientation(pool, unmarkable(), none));
        assertEquals(ImageType.UNKNOWN, getType(pool, null, parsers));
        assertEquals(-1, getOrientation(pool, null, parsers));
    }

    @Test
    public void createFromInputStreamDeletesItsTempFile() {
        Context context = RuntimeEnvironment.getApplication();
        // The bytes pass through a temp file in the cache directory. The file must be gone
        // afterwards, both when the copy works and when the stream fails and null comes back.
        utils.createFromInputStream(context, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        assertArrayEquals(new String[0], context.getCacheDir().list());
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        };
        assertNull(utils.createFromInputStream(context, failing));
        assertArrayEquals(new String[0], context.getCacheDir().list());
    }
}
