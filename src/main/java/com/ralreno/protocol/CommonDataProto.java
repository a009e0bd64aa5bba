/*
 * Reads and writes the UserInfo message by hand with the protobuf runtime's coded streams. Values
 * live in a String array indexed by field number minus one; a builder fills a private copy and
 * build() snapshots it. parseFrom and toByteArray round-trip any set of non-null fields, and unset
 * fields are neither written nor stored.
 */
package com.ralreno.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The signed-in user's profile, kept on the device in protobuf wire format: message UserInfo with
 * string fields 1 userId, 2 name, 3 nick, 4 password, 5 avatar, 6 sex, 7 age, 8 phone, 9 job,
 * 10 address.
 */
public final class CommonDataProto {
    /**
     * Array indexes, not field numbers: field n is at index n - 1, and FIELD_COUNT is both the
     * array size and the highest field number read.
     */
    private static final int USER_ID = 0, NAME = 1, NICK = 2, PASSWORD = 3, AVATAR = 4, SEX = 5,
            AGE = 6, PHONE = 7, JOB = 8, ADDRESS = 9, FIELD_COUNT = 10;

    private CommonDataProto() {
    }

    public static final class UserInfo {
        /** Field number n is at index n - 1; null when unset. */
        private final String[] fields;

        private UserInfo(String[] fields) {
            this.fields = fields;
        }

        public static UserInfoBuilder newBuilder() {
            return new UserInfoBuilder();
        }

        public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Fields missing from the data stay null, so empty input gives a UserInfo with all
            // fields unset.
            String[] fields = new String[FIELD_COUNT];
            CodedInputStream in = CodedInputStream.newInstance(data);
            try {
                int tag;
                // readTag returns 0 at the end of the data, which ends the loop.
                while ((tag = in.readTag()) != 0) {
                    int number = WireFormat.getTagFieldNumber(tag);
                    // Only fields 1 to 10 sent as length-delimited are kept. Field 11, or field 1
                    // sent as a varint, is skipped without error. A field repeated in the data
                    // keeps its last value.
                    if (number <= FIELD_COUNT && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                        // readString decodes the bytes as UTF-8.
                        fields[number - 1] = in.readString();
                    } else {
                        in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Caught first so that the parser's own errors pass through as they are, instead
                // of being wrapped again below.
                throw e;
            } catch (IOException e) {
                // Other read failures surface as the single checked exception type this method
                // declares.
                throw new InvalidProtocolBufferException(e);
            }
            return new UserInfo(fields);
        }

        /**
         * Fields are written in field-number order with wire type length-delimited, and null
         * entries are skipped. An empty UserInfo gives an empty array.
         */
        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                for (int i = 0; i < FIELD_COUNT; i++) {
                    if (fields[i] != null) {
                        out.writeString(i + 1, fields[i]);
                    }
                }
                // Without this flush the stream may hold buffered bytes back, and the returned
                // array would be short.
                out.flush();
            } catch (IOException e) {
                // Converted to an unchecked exception so callers need not handle IOException.
                throw new RuntimeException(e);
            }
            return bytes.toByteArray();
        }

        public static final class UserInfoBuilder {
            /**
             * Not final, because clear() replaces the whole array.
             */
            private String[] fields = new String[FIELD_COUNT];

            private UserInfoBuilder set(int index, String value) {
                // A null value unsets the field, so it is left out of the bytes.
                fields[index] = value;
                return this;
            }

            public UserInfoBuilder setUserId(String value) {
                return set(USER_ID, value);
            }

            public UserInfoBuilder setName(String value) {
                return set(NAME, value);
            }

            public UserInfoBuilder setNick(String value) {
                return set(NICK, value);
            }

            public UserInfoBuilder setPassword(String value) {
                return set(PASSWORD, value);
            }

            public UserInfoBuilder setAvatar(String value) {
                return set(AVATAR, value);
            }

            public UserInfoBuilder setSex(String value) {
                return set(SEX, value);
            }

            public UserInfoBuilder setAge(String value) {
                return set(AGE, value);
            }

            public UserInfoBuilder setPhone(String value) {
                return set(PHONE, value);
            }

            public UserInfoBuilder setJob(String value) {
                return set(JOB, value);
            }

            public UserInfoBuilder setAddress(String value) {
                return set(ADDRESS, value);
            }

            /**
             * True once any non-null user id is set, including an empty string.
             */
            public boolean hasUserId() {
                return fields[USER_ID] != null;
            }

            public String getUserId() {
                return fields[USER_ID];
            }

            public String getName() {
                return fields[NAME];
            }

            public String getPassword() {
                return fields[PASSWORD];
            }

            /** Takes over the fields that other has set. */
            public UserInfoBuilder mergeUserInfo(UserInfo other) {
                for (int i = 0; i < FIELD_COUNT; i++) {
                    if (other.fields[i] != null) {
                        fields[i] = other.fields[i];
                    }
                }
                return this;
            }

            public UserInfoBuilder clear() {
                // A new array, so UserInfo objects built earlier are not touched.
                fields = new String[FIELD_COUNT];
                return this;
            }

            public UserInfo build() {
                // Copied, so later setters on this builder do not change the UserInfo returned
                // here.
                return new UserInfo(fields.clone());
            }
        }
    }
}
