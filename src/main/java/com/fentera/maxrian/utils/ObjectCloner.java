/*
 * Makes a deep copy of an object graph by writing it to an in-memory byte stream with Java
 * serialization and reading it back as new objects.
 */
package com.fentera.maxrian.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ObjectCloner {

    public static Object deepCopy(Object src) throws RuntimeException {
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        Object dist;
        try {
            // serialize oldObj
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            // Every object reachable from src must be Serializable. Otherwise the failure is
            // wrapped in a RuntimeException, and so are class lookup errors on reading.
            out.writeObject(src);
            out.flush();
            // deserialize to newObj
            in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            dist = in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }finally {
            // Both streams are closed even when copying fails, and an error while closing is also
            // rethrown unchecked.
            try {
                if(out != null) {
                    out.close();
                }
                if(in != null) {
                    in.close();
                }
            }catch(IOException e){
                throw new RuntimeException(e);
            }
        }
        return dist;
    }
}
