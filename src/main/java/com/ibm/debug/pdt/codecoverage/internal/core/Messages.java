/*
 * Loads localized message texts into public static String fields through Eclipse NLS when the
 * class is first initialized, one field per bundle key. Callers read the fields directly and can
 * fill the {0}-style placeholders with NLS.bind.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS
{
	/**
	 * NLS resolves this base name through the class loader of Messages. The properties file must
	 * therefore sit in this package's folder under the name messages.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.core.messages"; //$NON-NLS-1$

	/**
	 * Each non-final public static String field receives the bundle entry whose key equals the
	 * field name; for example, CRRDG7001 is set from the key CRRDG7001. A field with no matching
	 * key gets a missing-message text from NLS instead of staying null.
	 */
	public static String CRRDG7001;
	public static String CRRDG7002;
	public static String CRRDG7003;
	public static String CRRDG7004;
	public static String CRRDG7005;
	public static String CRRDG7006;
	public static String CRRDG7007;
	public static String CRRDG7008;
	public static String CRRDG7009;
	public static String CRRDG7010;
	public static String CRRDG7011;
	public static String CRRDG7012;
	public static String CRRDG7013;
	public static String CRRDG7014;
	public static String CRRDG7015;
	public static String CRRDG7016;
	public static String CRRDG7017;
	public static String CRRDG7018;
	public static String CRRDG7019;
	public static String CRRDG7020;
	public static String CRRDG7021;
	public static String CRRDG7022;
	public static String CRRDG7023;
	public static String CRRDG7024;
	public static String CRRDG7025;
	/**
	 * These two are final, so NLS leaves their literal text alone and does not load them from the
	 * bundle. The caller fills the {0} placeholder.
	 */
	public static final String CRRDG7026 = "CRRDG7026 {0}"; //$NON-NLS-1$
	public static final String CRRDG7027 = "CRRDG7027 {0}"; //$NON-NLS-1$
	public static String CRRDG7028;
	public static String CRRDG7029;
	public static String CRRDG7030;
	public static String CRRDG7031;
	public static String CRRDG7032;
	public static String CRRDG7033;
	public static String CRRDG7034;
	public static String CRRDG7035;
	public static String CRRDG7036;
	public static String CRRDG7037;
	public static String CRRDG7038;
	public static String CRRDG7039;
	public static String CRRDG7040;
	public static String CRRDG7041;
	public static String CRRDG7042;
	public static String CRRDG7043;
	public static String CRRDG7044;
	public static String CRRDG7045;
	public static String CRRDG7046;
	public static String CRRDG7047;
	public static String CRRDG7048;
	public static String CRRDG7049;
	public static String CRRDG7050;
	public static String CRRDG7051;
	public static String CRRDG7052;
	public static String CRRDG7053;

	public static String CRRDG7101;
	public static String CRRDG7102;
	public static String CRRDG7103;
	public static String CRRDG7104;
	public static String CRRDG7105;
	public static String CRRDG7106;
	public static String CRRDG7107;
	public static String CRRDG7108;
	public static String CRRDG7109;
	public static String CRRDG7110;
	public static String CRRDG7111;
	public static String CRRDG7112;
	public static String CRRDG7113;
	public static String CRRDG7114;
	public static String CRRDG7115;
	public static String CRRDG7116;
	public static String CRRDG7117;
	public static String CRRDG7118;
	public static String CRRDG7119;
	public static String CRRDG7120;
	public static String CRRDG7122;
	public static String CRRDG7123;
	public static String CRRDG7124;
	public static String CRRDG7125;
	public static String CRRDG7126;
	public static String CRRDG7127;
	public static String CRRDG7128;
	public static String CRRDG7130;
	public static String CRRDG7131;
	public static String CRRDG7132;
	public static String CRRDG7133;

	/**
	 * Loaded by field name in the same way as the numbered messages.
	 */
	public static String License_Description;
	public static String Product_Help;
	public static String Product_Help_Program;
	public static String Product_Help_Prompt;
	public static String Product_Name;
	public static String Product_Syntax_Full;
	public static String Product_Syntax_No_Program;

	/**
	 * Runs once during class initialization, and reading any of these non-final fields from
	 * another class triggers that initialization. The fields are therefore filled before anyone
	 * can read them.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
