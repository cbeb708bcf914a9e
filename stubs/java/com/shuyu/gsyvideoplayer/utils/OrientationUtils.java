// Stand-in for the 1.x list-video player library, which no registry here serves: only declared.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
