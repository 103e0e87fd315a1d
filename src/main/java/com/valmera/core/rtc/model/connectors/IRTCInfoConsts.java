package com.valmera.core.rtc.model.connectors;

/**
 * The Interface IRTCInfoConsts.
 */
public interface IRTCInfoConsts {

	/**
	 * RTC database integration (AARMVRTFx)
	 */
	/** The Constant RTCINFO_TABLE. */
	public static final String RTCINFO_TABLE = "AARMVRTF1";

	/** The Constant RTCINFO_FLD_ID. */
	public static final String RTCINFO_FLD_ID = "VRT_IVRT";

	/** The Constant RTCINFO_FLD_APPID. */
	public static final String RTCINFO_FLD_APPID = "VRT_CAPP";

	/** The Constant RTCINFO_FLD_ENVID. */
	public static final String RTCINFO_FLD_ENVID = "VRT_CENV";

	/** The Constant RTCINFO_FLD_VERSION. */
	public static final String RTCINFO_FLD_VERSION = "VRT_CVER";

	/** The Constant RTCINFO_FLD_SSUUID. */
	public static final String RTCINFO_FLD_SSUUID = "VRT_CSSUID";

	/** The Constant RTCINFO_FLD_URI. */
	public static final String RTCINFO_FLD_URI = "VRT_CURI";

	/** The Constant RTCINFO_FLD_TYPE. */
	public static final String RTCINFO_FLD_TYPE = "VRT_ITYP";

	/** The Constant RTCMR_TABLE. */
	public static final String RTCMR_TABLE = "AARMMRTF1";

	/** The Constant RTCMR_FLD_ID. */
	public static final String RTCMR_FLD_ID = "MRT_IMRT";

	/** The Constant RTCMR_FLD_YEAR. */
	public static final String RTCMR_FLD_YEAR = "MRT_NMRMIL";

	/** The Constant RTCMR_FLD_CHR. */
	public static final String RTCMR_FLD_CHR = "MRT_NMRCHR";

	/** The Constant RTCMR_FLD_SITE. */
	public static final String RTCMR_FLD_SITE = "MRT_CSITE";

	/** The Constant RTCMR_FLD_WIUID. */
	public static final String RTCMR_FLD_WIUID = "MRT_CWIUID";

	/** The Constant RTCMR_FLD_WIURI. */
	public static final String RTCMR_FLD_WIURI = "MRT_CWIURI";

	/** The Constant RTCMR_FLD_WIID. */
	public static final String RTCMR_FLD_WIID = "MRT_NWIID";

	/** The Constant RTCMR_FLD_WIURL. */
	public static final String RTCMR_FLD_WIURL = "MRT_CWIURL";

	/** The Constant RTCINFO_INSERT_CLAUSE. */
	public static final String RTCINFO_INSERT_CLAUSE = RTCINFO_FLD_ID + ", "
			+ RTCINFO_FLD_APPID + ", " + RTCINFO_FLD_ENVID + ", "
			+ RTCINFO_FLD_VERSION + ", " + RTCINFO_FLD_SSUUID + ", "
			+ RTCINFO_FLD_URI + ", " + RTCINFO_FLD_TYPE;

	/** The Constant RTCMRINFO_INSERT_CLAUSE. */
	public static final String RTCMRINFO_INSERT_CLAUSE = RTCMR_FLD_ID + ", "
			+ RTCMR_FLD_YEAR + ", " + RTCMR_FLD_CHR + ", " + RTCMR_FLD_SITE
			+ ", " + RTCMR_FLD_WIUID + ", " + RTCMR_FLD_WIURI + ", "
			+ RTCMR_FLD_WIID + ", " + RTCMR_FLD_WIURL;

}
