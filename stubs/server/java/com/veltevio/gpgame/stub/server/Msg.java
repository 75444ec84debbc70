package com.veltevio.gpgame.stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

/**
 * Fills protobuf builders by dotted field paths ("game_data.base_info.icon_url"), so one piece of
 * data can go to every place the app reads it from. A path the message does not have is skipped;
 * a repeated last field gets the value added; enum values may be given by name or number.
 */
public final class Msg {

    private Msg() {
    }

    /** set(builder, path1, value1, path2, value2, ...); returns the builder. */
    public static <B extends Message.Builder> B set(B builder, Object... pathsAndValues) {
        for (int i = 0; i + 1 < pathsAndValues.length; i += 2) {
            put(builder, (String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        return builder;
    }

    /** Whether the message type has the field path. */
    public static boolean has(Message.Builder builder, String path) {
        Message.Builder b = builder;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            FieldDescriptor field = b.getDescriptorForType().findFieldByName(names[i]);
            if (field == null) {
                return false;
            }
            if (i < names.length - 1) {
                if (field.getJavaType() != FieldDescriptor.JavaType.MESSAGE || field.isRepeated()) {
                    return false;
                }
                b = b.newBuilderForField(field);
            }
        }
        return true;
    }

    private static void put(Message.Builder builder, String path, Object value) {
        if (value == null || !has(builder, path)) {
            return;
        }
        Message.Builder b = builder;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            b = b.getFieldBuilder(b.getDescriptorForType().findFieldByName(names[i]));
        }
        FieldDescriptor field = b.getDescriptorForType().findFieldByName(names[names.length - 1]);
        if (value instanceof Iterable && field.isRepeated()) {
            for (Object each : (Iterable<?>) value) {
                Object converted = convert(field, each);
                if (converted != null) {
                    b.addRepeatedField(field, converted);
                }
            }
            return;
        }
        Object converted = convert(field, value);
        if (converted == null) {
            return;
        }
        if (field.isRepeated()) {
            b.addRepeatedField(field, converted);
        } else {
            b.setField(field, converted);
        }
    }

    private static Object convert(FieldDescriptor field, Object value) {
        switch (field.getJavaType()) {
            case STRING:
                return String.valueOf(value);
            case INT:
            case LONG:
            case FLOAT:
            case DOUBLE:
                Number n = value instanceof Number ? (Number) value : parseLong(value);
                if (n == null) {
                    return null;
                }
                switch (field.getJavaType()) {
                    case INT:
                        return n.intValue();
                    case LONG:
                        return n.longValue();
                    case FLOAT:
                        return n.floatValue();
                    default:
                        return n.doubleValue();
                }
            case BOOLEAN:
                if (value instanceof Number) {
                    return ((Number) value).intValue() != 0;
                }
                return value instanceof Boolean ? value : null;
            case BYTE_STRING:
                return value instanceof byte[] ? ByteString.copyFrom((byte[]) value) : value instanceof ByteString ? value : ByteString.copyFromUtf8(String.valueOf(value));
            case ENUM:
                EnumValueDescriptor e = value instanceof Number
                        ? field.getEnumType().findValueByNumber(((Number) value).intValue())
                        : field.getEnumType().findValueByName(String.valueOf(value));
                return e;
            case MESSAGE:
                if (value instanceof Message && ((Message) value).getDescriptorForType() == field.getMessageType()) {
                    return value;
                }
                if (value instanceof Message.Builder && ((Message.Builder) value).getDescriptorForType() == field.getMessageType()) {
                    return ((Message.Builder) value).build();
                }
                return null;
            default:
                return null;
        }
    }

    private static Long parseLong(Object value) {
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
