/*
 * Holds two plain ints as an item data component value. copy() builds a new instance with the same
 * pair, and equals and hashCode both look only at those two fields, so a copy always equals its
 * source.
 */
package pelbelia.mahoutsukai.datacomponents.fiction;

import java.util.Objects;

import pelbelia.mahoutsukai.datacomponents.CopyComponent;

/**
 * The fiction of a William book: the sign of style picks its effect, fame is its level.
 */
public class FictionMahou implements CopyComponent<FictionMahou> {

        private int style = 0;
        private int fame = 0;

        public FictionMahou(){}
        public FictionMahou(int style, int fame) {
            this.style = style;
            this.fame = fame;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public int getFame() {
            return fame;
        }

        public void setFame(int fame) {
            this.fame = fame;
        }

        @Override
        public FictionMahou copy() {
            return new FictionMahou(this.style, this.fame);
        }

        @Override
        public int hashCode() {
            // The setters change the fields this hash reads, so an instance must not be changed
            // while it is a key in a hashed set or map.
            return Objects.hash(style, fame);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FictionMahou b) {
                return b.style == this.style && b.fame == this.fame;
            }
            return false;
        }
}
