/*
 * Checks TranslatorMicrosoft.translate end to end over HTTP, including null when no connection can
 * be made. It also checks the private parseResult, called by reflection, on malformed answers.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvora.translate.TranslatorMicrosoft;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import org.junit.Test;

/** The translation, and the parsing it rests on. */
public class TranslatorTest extends AppTestBase {

  @Test
  public void returnsTheTranslationWithTheDictionaryTextAndEchoesAWordWithoutEntry() {
    assertEquals("风暴\n\nstorm n. 风暴", TranslatorMicrosoft.translate("en", "zh-CHS", "storm"));
    // A word with no entry comes back as itself, and the empty dictionary part leaves only the two
    // newlines.
    assertEquals("xyzzy\n\n", TranslatorMicrosoft.translate("en", "zh-CHS", "xyzzy"));
    // Known words are translated and the rest kept; the ampersand must survive URL encoding, and a
    // phrase has no dictionary text.
    assertEquals("风暴 & 雨\n\n", TranslatorMicrosoft.translate("en", "zh-CHS", "storm & rain"));
  }

  @Test
  public void isNullWhenTheServiceFails() throws Exception {
    // Port 0 takes a free port, and closing the socket leaves nothing listening there, so the
    // proxied request is refused.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }
    assertNull(TranslatorMicrosoft.translate("en", "zh-CHS", "storm"));
  }

  @Test
  public void anAnswerWithoutItsClosingTagOrTextHasNoTranslation() throws Exception {
    // The method is static, so invoke receives a null target.
    Method parseResult = TranslatorMicrosoft.class.getDeclaredMethod("parseResult", String.class);
    parseResult.setAccessible(true);
    assertNull(parseResult.invoke(null, "<string>storm"));
    assertNull(parseResult.invoke(null, "<string></string>"));
    // Attributes on the opening tag are skipped; only the text between the tags is returned.
    assertEquals("rain", parseResult.invoke(null, "<string a=\"b\">rain</string>"));
  }
}
