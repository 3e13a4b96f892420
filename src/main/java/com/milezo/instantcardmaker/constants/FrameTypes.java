/*
 * String codes that tell a local frame source from a server one.
 */
package com.milezo.instantcardmaker.constants;

public class FrameTypes {


    public static final String Local = "FTC0001";

    public static final String Server = "FTC0002";


}
