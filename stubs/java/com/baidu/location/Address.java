// Stand-in for the Baidu location SDK's Address: the structured address parts of a location result.
package com.baidu.location;

public final class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final String address;

    private Address(Builder builder) {
        this.country = builder.country;
        this.province = builder.province;
        this.city = builder.city;
        this.district = builder.district;
        this.street = builder.street;
        this.streetNumber = builder.streetNumber;
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] {country, province, city, district, street, streetNumber}) {
            if (part != null) {
                sb.append(part);
            }
        }
        this.address = sb.toString();
    }

    public static class Builder {
        private String country, province, city, district, street, streetNumber;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
