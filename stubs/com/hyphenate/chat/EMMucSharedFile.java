/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a group shared file; only a listener
 * parameter type, as the stand-in's server keeps no shared files. */
package com.hyphenate.chat;

public class EMMucSharedFile {
}
