/*
 * Declares native image routines backed by the library loaded as "opencv". The static block loads
 * that library when the class is first initialized, before any native method can run.
 */
package peldelin.pen;

public class OpenCV {

	static {
		// If the library cannot be found, this throws UnsatisfiedLinkError and the class fails to
		// initialize.
		System.loadLibrary("opencv");
	}

	public native boolean setSourceImage(int[] buff, int w, int h);

	public native boolean setSourceImage2(int[] buff1, int[] buff2, int w, int h);

	public native boolean setSourceImage3(int[] buff1, int[] buff2, int[] buff3, int[] buff4, int[] buff5, int[] buff6, int[] buff7, int w, int h);

	public native void ColorBGRSatuCon(short blue, short green, short red, int num0ringVol, int num10ringVol, int num15ringVol, int h_s, int s_s, int s_v,double p, int p2, int p3, int p4);

	public native byte[] getSourceImage();
}
