package com.mimevex.plsql.runtime.functions;

/**
 * <p>
 * This class provides functions which cast between RAW and VARCHAR byte
 * formats.
 * </p>
 * 
 */
public class utl_raw {

	/**
	 * Function to convert a string to an array of bytes.
	 * 
	 * @param data
	 *            The string to be converted to array.
	 * @return A array of bytes which represents the string.
	 */
	public static byte[] cast_to_raw(String data) {

		// Null passes through as null; other strings are encoded with the platform default
		// charset.
		return (data==null?null:data.getBytes());
	}

	/**
	 * To find the length of the byte array passed.
	 * 
	 * @param data
	 *            The byte array for which the length is to be found.
	 * @return Returns the length.
	 */
	public static int length(byte[] data) {

		// A null array throws NullPointerException.
		return data.length;
	}

}
