/* Stand-in for the key black box: which credentials of a key to read; AllType reads every one. */
package com.calnera.infra.ws.keymgt.def;

public enum CredentialsType {
	AllType
}
