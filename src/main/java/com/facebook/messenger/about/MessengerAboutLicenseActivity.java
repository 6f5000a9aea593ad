/*
 * Shows the licence text bundled with the app. onCreate sets the title and layout, then fills the
 * license_text view with what readLicenses returns: the whole raw licences resource, decoded as
 * UTF-8.
 */
package com.facebook.messenger.about;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The licences screen: the licences of the open-source libraries the app is built with. */
public class MessengerAboutLicenseActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.preference_licenses);
    // The layout has to be set before findViewById, or license_text would not be found.
    setContentView(R.layout.orca_about_license);
    ((TextView) findViewById(R.id.license_text)).setText(readLicenses());
  }

  /**
   * Copies the whole resource into memory before decoding it once, so a multibyte UTF-8 character
   * split across two 4096-byte reads still decodes correctly.
   */
  private String readLicenses() {
    try (InputStream in = getResources().openRawResource(R.raw.licenses)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      // read returns -1 only at end of stream; a 10000-byte file takes reads of 4096, 4096 and
      // 1808 bytes.
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      // A missing or unreadable resource fails onCreate with an unchecked exception instead of
      // showing an empty screen.
      throw new IllegalStateException("Cannot read the licences", e);
    }
  }
}
