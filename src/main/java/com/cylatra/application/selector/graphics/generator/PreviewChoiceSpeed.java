package com.cylatra.application.selector.graphics.generator;

/**
 * Parent of the option previews.
 */
public class PreviewChoiceSpeed {
}
