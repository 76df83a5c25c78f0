/* Stand-in for the Facebook SDK's GraphResponse: the answer a stand-in GraphRequest passes to its callback (nothing of it is read). */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
