package com.valmera.iunit.rdi.core.utils;

import com.valmera.core.tools.ArcadCodec;
import com.valmera.core.tools.CoreStringTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Specialized ArcadCodec functionality for iUnit usage
 */
public class IUnitKeyStore extends ArcadCodec {
	/**
	 * Map keys used by getEncryptedKey for the key bytes and the IV bytes.
	 */
	public static final String SECURITY_KEY = "sk";
	public static final String IV_SPEC = "iv"; 
	/**
	 * Read from the working directory by decryptPassword, unlike the per-provider file in the
	 * user's home.
	 */
	public static final String KEY_FILE = ".iunitcodeckey";
	
	public IUnitKeyStore() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException, NoSuchPaddingException {
		super();
		cipher = getCipher();
	}

	/**
	 * Get from the local user directory the key encoded information
	 * @return key and IV split in a map, or null if no key file exists yet.
	 */
	public Map<String,byte[]> getEncryptedKey() throws IOException {
		// Stays null when no key file exists, so callers must check for null.
		Map<String,byte[]> map = null;
		Provider provider = cipher.getProvider();
		// Key file name depends on the cipher provider name and version
		String keyName = String.format(".arcadcodeckey_%1$s_%2$s", provider.getName(),
				Double.valueOf(provider.getVersion()));
	    File keyFile = new File(System.getProperty("user.home"), keyName).getCanonicalFile();
	    if((keyFile != null) && keyFile.exists()) {
	    	byte[] keyValue = new byte[16];
	    	byte[] iv = new byte[16];
	    	try (FileInputStream fis = new FileInputStream(keyFile)) {	    		
	    		// The file layout is 16 key bytes followed by 16 IV bytes.
	    		fis.read(keyValue, 0, keyValue.length);
	    	    fis.read(iv, 0, iv.length);
	    	}
	    	map = new HashMap<>();
	    	map.put(SECURITY_KEY, keyValue);
	    	map.put(IV_SPEC, iv);
	    }
	    return map;
	}
	
	public String decryptPassword(String password) {
		try {
			// Get the key file from the working directory.
			File keyFile = new File(new File(KEY_FILE).getAbsolutePath());
			byte[] keyValue = new byte[16];
			byte[] iv = new byte[16];
			try (FileInputStream fis = new FileInputStream(keyFile)) {
				fis.read(keyValue, 0, keyValue.length);
				fis.read(iv, 0, iv.length);
			}
			// Same 16-byte key and 16-byte IV layout as the file read by getEncryptedKey.
			SecretKeySpec sk = new SecretKeySpec(keyValue, "AES");

			// AES-GCM with a 128-bit authentication tag; tampered or wrongly keyed input fails in
			// doFinal.
			GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
			cipher.init(Cipher.DECRYPT_MODE, sk, gcmParameterSpec);
			// The password arrives hex-encoded and decrypts to UTF-8 text.
			return new String(cipher.doFinal(CoreStringTools.hexToBytes(password)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Ignore any wrong password and send back an empty one.
			return "";
		}
	}
}
