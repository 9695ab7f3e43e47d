package cn.norvavio.pdf.viewer.editor;

import cn.norvavio.moffice.pdf.core.layout.PageLayout;

/**
 * The page under a view point (null when none) and the point in page points.
 */
public class HitResult {
    public PageLayout page;
    public float x;
    public float y;
}
