// Stand-in for the image loader library (Universal-Image-Loader) under the name
// com.image.loader.core.display.BigImageDisplayer: the same full-screen displayer as com.a.a.b.c.b_2.
package com.image.loader.core.display;

public class BigImageDisplayer extends com.a.a.b.c.b_2 {
}
