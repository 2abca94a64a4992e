/*
 * Builds a temporary zip holding one entry under assets/ and opens it through an AssetManager. The
 * entry's bytes are the text in UTF-8, encrypted with DES/ECB/PKCS5Padding. The temp file is
 * deleted only when the JVM exits, so the returned AssetManager stays readable for the whole run.
 */
package app.parcel;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** A sample of the tests' own: text encrypted with readEncryptedAsset's key and cipher, as the only asset. */
final class EncryptedSample {
	static AssetManager assets(String name, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("jeerhill".getBytes(), "DES"));
		File apk = File.createTempFile("sample", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("assets/" + name));
			out.write(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		AssetManager assets = new AssetManager();
		// The zip is closed by the try block before this point, so its entry is complete when the
		// path is added.
		assets.addAssetPath(apk.getPath());
		return assets;
	}
}
