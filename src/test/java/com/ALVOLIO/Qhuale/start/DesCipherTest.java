package com.ALVOLIO.Qhuale.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ALVOLIO.Qhuale.ServerTestCase;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.alvolio.module.sysInfo;

import org.junit.Test;

/** The envelope of every request: DES under the shared key opens only with that key. */
public class DesCipherTest extends ServerTestCase {

	@Test
	public void sealedTextOpensWithItsKeyAndNotWithAnother() throws Exception {
		String text = "{\"code\":\"U1003\",\"info\":{\"uid\":\"a@test.example\"}}";
		String sealed = DesCipher.encrypt(text, sysInfo.getEncKey());
		assertTrue(sealed.matches("[0-9A-F]+"));
		assertEquals(text, DesCipher.decrypt(sealed, sysInfo.getEncKey()));
		String opened;
		try {
			opened = DesCipher.decrypt(sealed, "hpass123");
		} catch (Exception wrongKey) {
			opened = null;
		}
		assertNotEquals(text, opened);
	}
}
