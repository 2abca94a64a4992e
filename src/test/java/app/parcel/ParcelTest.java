/*
 * Checks that StringPair keeps a null second field and StringIntPair keeps a negative value
 * through a Parcel. It also checks that readEncryptedAsset decrypts an EncryptedSample asset and
 * returns null for a name the asset file lacks.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimerix.hadwxr.BELANinjaActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
	/**
	 * Writes the value and then rewinds, so CREATOR reads from the start of the returned Parcel.
	 */
	private static Parcel written(Parcelable value) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return parcel;
	}

	@Test
	public void stringPairWithNullRoundTrip() {
		StringPair read = StringPair.CREATOR.createFromParcel(written(new StringPair("left", null)));
		assertEquals("left", read.first);
		assertNull(read.second);
	}

	@Test
	public void stringIntPairRoundTrip() {
		StringIntPair read = StringIntPair.CREATOR.createFromParcel(written(new StringIntPair("score", -42)));
		assertEquals("score", read.name);
		assertEquals(-42, read.value);
	}

	@Test
	public void encryptedAssetIsReadBack() throws Exception {
		AssetManager assets = EncryptedSample.assets("sample.bin", "a sample of the test's own");
		assertEquals("a sample of the test's own",
				new String(BELANinjaActivity.readEncryptedAsset(assets, "sample.bin"), StandardCharsets.UTF_8));
	}

	@Test
	public void missingAssetIsNull() throws Exception {
		// The asset file exists but has no entry by this name.
		assertNull(BELANinjaActivity.readEncryptedAsset(EncryptedSample.assets("sample.bin", "x"), "missing.bin"));
	}
}
