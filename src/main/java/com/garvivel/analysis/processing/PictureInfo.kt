/*
 * Wraps a picture count that is passed to Classifier.classify.
 */
package com.garvivel.analysis.processing

class PictureInfo(@JvmField val pics: Int)
