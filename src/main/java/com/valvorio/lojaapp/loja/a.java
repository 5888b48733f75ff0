/*
 * Decodes pairs of hexadecimal digits, upper or lower case, into bytes and reads those bytes as
 * one UTF-8 string.
 */
package com.valvorio.lojaapp.loja;

import java.nio.charset.StandardCharsets;

public class a {

    // Texto em hexadecimal para texto UTF-8; null quando o texto não é hexadecimal.
    public static String d(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int alto = Character.digit(hex.charAt(2 * i), 16);
            int baixo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (alto < 0 || baixo < 0) {
                return null;
            }
            // High digit first: "ff" gives 15*16+15 = 255, which the byte cast stores as -1.
            bytes[i] = (byte) (alto * 16 + baixo);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
