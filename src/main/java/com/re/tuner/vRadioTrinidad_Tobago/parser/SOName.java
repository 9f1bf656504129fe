/*
 * Holds the fixed file and table names for the bundled station data.
 */
package com.re.tuner.vRadioTrinidad_Tobago.parser;

public interface SOName {

	/** File Name */
	public static final String SO_FNAME = "libVTrinidad_Tobago.so";

	/** Table Name */
	public static final String SO_TNAME = "tableVTrinidad_Tobago";

}
