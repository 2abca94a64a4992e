/*
 * Round-trips one StringPair and then one StringIntPair through a single Parcel. Both are written
 * in sequence, the position is rewound, and the CREATORs are called in the same order to read them
 * back. It then decrypts a sample built by EncryptedSample and shows what a missing asset name
 * returns.
 */
package app.parcel;

import android.content.res.AssetManager;
import android.os.Parcel;

import com.mimerix.hadwxr.BELANinjaActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Writes a StringPair and a StringIntPair to a Parcel, reads them back through CREATOR, then reads
 * an encrypted sample of its own through readEncryptedAsset, and a missing name.
 * Run: mvn -q test -Dtest=ParcelExample -Dargs="first second name 42"
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelExample {
	@Test
	public void run() throws Exception {
		// The args property is split on whitespace. It must hold at least four words, and the
		// fourth must parse as an int, or the test throws.
		String[] args = System.getProperty("args", "first second name 42").trim().split("\\s+");
		Parcel parcel = Parcel.obtain();
		new StringPair(args[0], args[1]).writeToParcel(parcel, 0);
		new StringIntPair(args[2], Integer.parseInt(args[3])).writeToParcel(parcel, 0);
		System.out.println("Wrote StringPair(" + args[0] + ", " + args[1] + ") and StringIntPair(" + args[2] + ", "
				+ args[3] + "): " + parcel.dataSize() + " bytes");
		// Without rewinding to 0, reading would start after the written data.
		parcel.setDataPosition(0);
		StringPair pair = StringPair.CREATOR.createFromParcel(parcel);
		StringIntPair intPair = StringIntPair.CREATOR.createFromParcel(parcel);
		System.out.println("Read StringPair(" + pair.first + ", " + pair.second + ")");
		System.out.println("Read StringIntPair(" + intPair.name + ", " + intPair.value + ")");

		AssetManager assets = EncryptedSample.assets("sample.txt", "The example's own encrypted sample.");
		System.out.println("readEncryptedAsset(sample.txt): "
				+ new String(BELANinjaActivity.readEncryptedAsset(assets, "sample.txt"), StandardCharsets.UTF_8));
		// A missing asset returns null, which the string concatenation prints as "null".
		System.out.println("readEncryptedAsset(missing.txt): " + BELANinjaActivity.readEncryptedAsset(assets, "missing.txt"));
	}
}
