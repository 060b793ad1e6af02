/*
 * Spring resource that stands for something absent: exists always answers false and reading gives
 * an empty stream.
 */
package com.evletix.hw.support.oss;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.io.AbstractResource;

public class NotFoundResource extends AbstractResource {
    @Override
    public @NotNull String getDescription() {
        return "[NotFoundResource]";
    }

    @Override
    public @NotNull InputStream getInputStream() throws IOException {
        // Returning an empty stream instead of throwing lets callers read this like any other
        // resource.
        return InputStream.nullInputStream();
    }

    @Override
    public boolean exists() {
        return false;
    }
}
