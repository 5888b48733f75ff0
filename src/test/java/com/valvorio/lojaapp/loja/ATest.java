package com.valvorio.lojaapp.loja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** a.d: the store API's transport, hex text to UTF-8 text. */
public class ATest {

    @Test
    public void hexIsReadAsUtf8TextAndAnythingElseIsNull() {
        assertEquals("Loja ã", a.d("4c6f6a6120c3a3"));
        assertNull(a.d("4c6"));
        // "4g" fails on a non-hex digit and "error" on its odd length; neither gives partial text.
        assertNull(a.d("4g"));
        assertNull(a.d("error"));
    }
}
