// Stand-in for the Gensee SDK: a view that renders lesson documents.
package com.gensee.pdu;

public interface IGSDocView {
}
