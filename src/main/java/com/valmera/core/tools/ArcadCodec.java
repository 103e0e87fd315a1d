/*
 * Encrypts and decrypts strings with AES in GCM mode, using a 16-byte key and a 16-byte IV kept in
 * a per-user file in the home directory. The constructor obtains a cipher first, because the key
 * file name is built from that cipher's provider name and version. It then loads that file, or
 * creates it when it is absent. Each provider name and version therefore holds its own key file.
 */
package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.FileTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

public class ArcadCodec {

	/**
	 * Set by loadKey from the first 16 bytes of the key file.
	 */
	protected SecretKeySpec keySpec;
	/**
	 * Built from the next 16 bytes of the file, with a 128-bit authentication tag.
	 */
	protected GCMParameterSpec parameterSpec;
	protected Cipher cipher;

	public ArcadCodec() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException, NoSuchPaddingException {
		this.cipher = this.getCipher();
		this.loadKey();
	}

	/**
	 * Calcul le nom du fichier contenant la clé propre au fournisseur de chiffrement de cette installation de JAVA.
	 *
	 * @return Le fichier de clé dans le répertoire utilisateur, ou null en cas d'erreur.
	 */
	private File getKeyFile() {
		Provider provider = this.cipher.getProvider();

		// Because the provider's name and version are part of the name, a Java runtime whose
		// provider differs in either one looks for a different file and generates a new key.
		String keyName = String.format(".arcadcodeckey_%1$s_%2$s", provider.getName(), provider.getVersion());
		try {
			return new File(System.getProperty("user.home"), keyName).getCanonicalFile();
		} catch (IOException e) {
			MessageManager.addAndPrintException(e);
			return null;
		}
	}

	/**
	 * Si le fichier contenant la clé unique existe, tente de le charger, sinon il le génère.
	 *
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 *
	 */
	protected void loadKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {

		File keyFile = getKeyFile();
		if (keyFile != null && keyFile.exists()) {
			try (FileInputStream input = FileUtils.openInputStream(keyFile)) {

				byte[] key = new byte[16];
				byte[] ivBytes = new byte[16];

				// The bytes are read back in the order generateKeyFile wrote them: key first, then
				// IV.
				input.read(key, 0, key.length);
				input.read(ivBytes, 0, ivBytes.length);

				this.keySpec = new SecretKeySpec(key, "AES");
				// 128 is the tag length in bits.
				this.parameterSpec = new GCMParameterSpec(128, ivBytes);
			}
		} else {
			// Writing the file and then calling loadKey again sends a fresh key through the same
			// read path as an existing one.
			this.generateKeyFile(keyFile);
			this.loadKey();
		}
	}

	/**
	 * Génére une clé à base aléatoire et la stocke dans un fichier sur la machine locale (répertoire utilisateur).
	 *
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws IOException
	 */
	protected void generateKeyFile(File keyFile)
			throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {

		SecureRandom secureRandom = new SecureRandom();

		// Thirty-two random lowercase letters serve only as the PBKDF2 password; only the derived
		// key is stored.
		char[] pass = new char[32];
		for(int i = 0; i < pass.length; i++)
			pass[i] = (char) ('a' + secureRandom.nextInt(26));

		// Génération de la clé AES
		byte[] salt = new byte[16];
		secureRandom.nextBytes(salt);

		// 65536 iterations deriving 128 bits give exactly 16 bytes, matching the 16-byte array
		// loadKey reads back.
		KeySpec spec = new PBEKeySpec(pass, salt, 65536, 128);

		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] key = factory.generateSecret(spec).getEncoded();

		// Génération du vecteur d'initialisation
		byte[] ivBytes = new byte[16];
		// The IV is 16 random bytes, stored right after the key.
		secureRandom.nextBytes(ivBytes);

		// The file ends up holding exactly 32 bytes: 16 of key, then 16 of IV.
		try (FileOutputStream output = FileUtils.openOutputStream(keyFile)) {
			output.write(key, 0, key.length);
			output.write(ivBytes, 0, ivBytes.length);
		}

	}

	/**
	 * GCM appends the 16-byte tag to the output, so "abc" (3 UTF-8 bytes) encrypts to 19 bytes.
	 */
	public byte[] encrypt(String aString) throws Exception {
		// A Cipher refuses to encrypt twice with the same GCM key and IV, so each call takes a new one.
		this.cipher = this.getCipher();
		this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.parameterSpec);
		return this.cipher.doFinal(aString.getBytes(StandardCharsets.UTF_8));
	}

	public String decrypt(byte[] bString) {
		try {
			// init resets the shared cipher for decryption. A failed GCM tag check raises
			// AEADBadTagException, a subclass of BadPaddingException, so that case also deletes
			// the key file.
			this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.parameterSpec);
			return new String(this.cipher.doFinal(bString), StandardCharsets.UTF_8);
		} catch(BadPaddingException bpe ) {
			//Probablement une clé périmée, on supprime le fichier contenant la clé.
			File keyFile = this.getKeyFile();
			if(keyFile != null && keyFile.exists()) {
				// Only the file is deleted; this instance keeps its loaded key, and the next
				// ArcadCodec constructed generates a new one.
				FileTools.deleteFile(keyFile);
			}

			MessageManager.addAndPrintException(bpe);
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return "";
	}

	protected Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		// No padding scheme is used, since GCM encrypts data of any length without padding.
		return Cipher.getInstance("AES/GCM/NoPadding");
	}
}
