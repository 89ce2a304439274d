/*
 * The native library "opencv" behind peldelin.pen.OpenCV: the editor's image processing, with
 * OpenCV. It keeps the source picture and the seven pencil textures between calls, runs the
 * colour and pencil passes on a copy of the source, and hands the result back as PNG.
 */
#include <jni.h>

#include <algorithm>
#include <vector>

#include <opencv2/core.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>

static cv::Mat source;      // BGR picture from setSourceImage
static cv::Mat result;      // output of the last ColorBGRSatuCon since then; empty when none ran
static cv::Mat textures[7]; // grey textures h0 (light) .. h6 (dark)

// Reads Android ARGB ints, as Bitmap.getPixels gives them, into a BGR picture.
static bool toBGR(JNIEnv* env, jintArray buff, jint w, jint h, cv::Mat& out) {
	if (env->GetArrayLength(buff) < (jlong) w * h) {
		return false;
	}
	out.create(h, w, CV_8UC3);
	jint* argb = env->GetIntArrayElements(buff, NULL);
	cv::Vec3b* px = out.ptr<cv::Vec3b>();
	for (int i = 0; i < w * h; i++) {
		px[i] = cv::Vec3b(argb[i] & 0xff, (argb[i] >> 8) & 0xff, (argb[i] >> 16) & 0xff);
	}
	env->ReleaseIntArrayElements(buff, argb, JNI_ABORT);
	return true;
}

// Moves each channel toward 255 by its percentage, turns the hue by h_s OpenCV hue units, scales
// saturation by satu/50, contrast around mid-grey by contrast/100 and adds bright - 100 levels.
static cv::Mat adjustColour(const cv::Mat& src, int blue, int green, int red, int satu,
		int contrast, int bright, int h_s) {
	const int force[3] = { blue, green, red };
	std::vector<cv::Mat> channels;
	cv::split(src, channels);
	for (int c = 0; c < 3; c++) {
		channels[c].convertTo(channels[c], CV_8U, 1 - force[c] / 100.0, 255 * force[c] / 100.0);
	}
	cv::Mat out;
	cv::merge(channels, out);

	if (h_s != 0 || satu != 50) {
		cv::Mat hsv;
		cv::cvtColor(out, hsv, cv::COLOR_BGR2HSV);
		for (cv::MatIterator_<cv::Vec3b> it = hsv.begin<cv::Vec3b>(); it != hsv.end<cv::Vec3b>(); ++it) {
			(*it)[0] = (((*it)[0] + h_s) % 180 + 180) % 180;
			(*it)[1] = cv::saturate_cast<uchar>((*it)[1] * satu / 50.0);
		}
		cv::cvtColor(hsv, out, cv::COLOR_HSV2BGR);
	}

	double alpha = contrast / 100.0;
	out.convertTo(out, -1, alpha, 128 * (1 - alpha) + bright - 100);
	return out;
}

// Draws the picture in pencil: lines times hatching tones, multiplied into the colour picture.
static cv::Mat pencil(const cv::Mat& colour, int hatching, double dark, int offset, int mode, int line) {
	cv::Mat grey;
	cv::cvtColor(colour, grey, cv::COLOR_BGR2GRAY);

	// Lines: colour dodge of the grey picture over its blurred negative, darkened line times.
	cv::Mat blurred;
	cv::GaussianBlur(255 - grey, blurred, cv::Size(2 * mode + 1, 2 * mode + 1), 0);
	cv::Mat lines;
	cv::divide(grey, 255 - blurred, lines, 255);
	for (int i = 0; i < line; i++) {
		cv::multiply(lines, lines, lines, 1 / 255.0);
	}

	// Tones: hatching + 1 grey levels from light to dark, level k tiled with texture offset + k
	// and shaded by the picture's own grey as far as dark says.
	int levels = hatching + 1;
	cv::Mat tones(grey.size(), CV_8U);
	for (int y = 0; y < grey.rows; y++) {
		for (int x = 0; x < grey.cols; x++) {
			int g = grey.at<uchar>(y, x);
			const cv::Mat& texture = textures[std::min(offset + (255 - g) * levels / 256, 6)];
			double shade = 1 - dark + dark * g / 255.0;
			tones.at<uchar>(y, x) = cv::saturate_cast<uchar>(
					texture.at<uchar>(y % texture.rows, x % texture.cols) * shade);
		}
	}

	cv::Mat drawing;
	cv::multiply(lines, tones, drawing, 1 / 255.0);
	cv::cvtColor(drawing, drawing, cv::COLOR_GRAY2BGR);
	cv::Mat out;
	cv::multiply(colour, drawing, out, 1 / 255.0);
	return out;
}

extern "C" {

JNIEXPORT jboolean JNICALL Java_peldelin_pen_OpenCV_setSourceImage(JNIEnv* env, jobject,
		jintArray buff, jint w, jint h) {
	if (!toBGR(env, buff, w, h, source)) {
		return JNI_FALSE;
	}
	result.release();
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_peldelin_pen_OpenCV_setSourceImage3(JNIEnv* env, jobject,
		jintArray buff1, jintArray buff2, jintArray buff3, jintArray buff4, jintArray buff5,
		jintArray buff6, jintArray buff7, jint w, jint h) {
	jintArray buffs[7] = { buff1, buff2, buff3, buff4, buff5, buff6, buff7 };
	cv::Mat bgr;
	for (int i = 0; i < 7; i++) {
		if (!toBGR(env, buffs[i], w, h, bgr)) {
			return JNI_FALSE;
		}
		cv::cvtColor(bgr, textures[i], cv::COLOR_BGR2GRAY);
	}
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_peldelin_pen_OpenCV_ColorBGRSatuCon(JNIEnv*, jobject, jshort blue,
		jshort green, jshort red, jint satu, jint contrast, jint bright, jint h_s, jint s_s,
		jint s_v, jdouble p, jint p2, jint p3, jint p4) {
	cv::Mat colour = adjustColour(source, blue, green, red, satu, contrast, bright, h_s);
	result = s_s == 1 ? pencil(colour, s_v, p, p2, p3, p4) : colour;
}

JNIEXPORT jbyteArray JNICALL Java_peldelin_pen_OpenCV_getSourceImage(JNIEnv* env, jobject) {
	std::vector<uchar> png;
	cv::imencode(".png", result.empty() ? source : result, png);
	jbyteArray out = env->NewByteArray(png.size());
	env->SetByteArrayRegion(out, 0, png.size(), (const jbyte*) png.data());
	return out;
}

}
