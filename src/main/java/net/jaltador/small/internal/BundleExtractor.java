package net.jaltador.small.internal;

import java.io.File;

import net.jaltador.small.data.Bundle;

/**
 * Both methods may return null, so callers must check before using the file.
 */
public interface BundleExtractor {

    /**
     * @return extract bundle path, may return null
     */
    File getExtractFile(Bundle bundle, String path);

    /**
     * @return extract bundle path, may return null
     *
     * bundle 解压位置
     */
    File getExtractPath(Bundle bundle);

}
