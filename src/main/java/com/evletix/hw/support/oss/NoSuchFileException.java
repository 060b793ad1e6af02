/*
 * Unchecked exception that S3Repository throws when a head or get request finds no object at the
 * key.
 */
package com.evletix.hw.support.oss;

public class NoSuchFileException extends RuntimeException {
    public NoSuchFileException(String msg) {
        super(msg);
    }

    public NoSuchFileException(Throwable cause) {
        super(cause);
    }

    public NoSuchFileException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
