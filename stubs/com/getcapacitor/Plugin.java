// Replaces Capacitor's Plugin: the base class of the plugins that BridgeActivity registers.
package com.getcapacitor;

public class Plugin {
}
