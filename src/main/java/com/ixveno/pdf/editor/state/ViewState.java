/*
 * Empty type that the Wi-Fi sheet bindings only check against null.
 */
package com.ixveno.pdf.editor.state;

public class ViewState {
}
