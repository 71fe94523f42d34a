// Stand-in for the image loader library (Universal-Image-Loader) under the name
// com.image.loader.core.display.PortraitDisplayer: the same round portrait displayer as com.a.a.b.c.c_2.
package com.image.loader.core.display;

public class PortraitDisplayer extends com.a.a.b.c.c_2 {
}
