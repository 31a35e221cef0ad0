/* Stand-in for the vivo ad SDK, which no registry serves: a plain replacement, not the real SDK. */
package com.vivo.mobilead.model;

public class VLocation {
}
