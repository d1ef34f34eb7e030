package com.normetor.ottfs.player.pse.filter;

/**
 * A filter that a host sets on the PSE view in place of the default pass-through one.
 */
public class ExtraFilter extends GlFilter {
    public ExtraFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }
}
