/*
 * Checks BeanCopyUtils.copyBigObject on small getter/setter beans. Nested beans must arrive as new
 * instances, and lists and maps must carry equal contents. The longer overload must skip
 * properties by Java type and by name, and apply defaults, at every nesting level. A fresh Order
 * graph is built for each copy, so the copies share no source instances.
 */
package com.evletix.hw.support.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BeanCopyUtilsTest {

    public static class Customer {
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class Item {
        private String sku;
        private Integer qty;
        public String getSku() { return sku; }
        public void setSku(String sku) { this.sku = sku; }
        public Integer getQty() { return qty; }
        public void setQty(Integer qty) { this.qty = qty; }
        /**
         * A read-only property with the same name as Order's customer but typed String. Copying an
         * Item into an Order below still sets qty, so this mismatched property does not stop the
         * copy.
         */
        public String getCustomer() { return sku; }
    }

    public static class Order {
        private String id;
        private Integer qty;
        private Customer customer;
        private List<Item> items;
        private String channel;
        private List<String> tags;
        private Map<String, Integer> stock;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public Integer getQty() { return qty; }
        public void setQty(Integer qty) { this.qty = qty; }
        public Customer getCustomer() { return customer; }
        public void setCustomer(Customer customer) { this.customer = customer; }
        public List<Item> getItems() { return items; }
        public void setItems(List<Item> items) { this.items = items; }
        public String getChannel() { return channel; }
        public void setChannel(String channel) { this.channel = channel; }
        public List<String> getTags() { return tags; }
        public void setTags(List<String> tags) { this.tags = tags; }
        public Map<String, Integer> getStock() { return stock; }
        public void setStock(Map<String, Integer> stock) { this.stock = stock; }
    }

    /**
     * The collections are wrapped in ArrayList and HashMap, so the fixture holds mutable instances
     * rather than the results of List.of and Map.of.
     */
    private static Order order() {
        Customer customer = new Customer();
        customer.setName("Chan");
        Item item = new Item();
        item.setSku("SKU-1");
        item.setQty(3);
        Order order = new Order();
        order.setId("O-1");
        order.setQty(3);
        order.setCustomer(customer);
        order.setItems(new ArrayList<>(List.of(item)));
        order.setTags(new ArrayList<>(List.of("vip")));
        order.setStock(new HashMap<>(Map.of("SKU-1", 3)));
        return order;
    }

    @Test
    void copiesNestedBeansAndCollectionsDeeply() {
        Order source = order();
        Order target = new Order();
        BeanCopyUtils.copyBigObject(source, target);

        assertEquals("O-1", target.getId());
        assertEquals(3, target.getQty());
        // assertNotSame on the customer and on the first item shows that nested beans are rebuilt,
        // not shared with the source. Tags and stock are checked only for equal contents.
        assertNotSame(source.getCustomer(), target.getCustomer());
        assertEquals("Chan", target.getCustomer().getName());
        assertNotSame(source.getItems().get(0), target.getItems().get(0));
        assertEquals("SKU-1", target.getItems().get(0).getSku());
        assertEquals(3, target.getItems().get(0).getQty());
        assertEquals(List.of("vip"), target.getTags());
        assertEquals(Map.of("SKU-1", 3), target.getStock());
        // Copies across classes: the Item's qty of 3 reaches the Order's qty.
        BeanCopyUtils.copyBigObject(source.getItems().get(0), target = new Order());
        assertEquals(3, target.getQty());
    }

    @Test
    void ignoredNamesAndTypesAndDefaultsApplyAtEveryLevel() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("channel", "WEB");
        defaults.put("name", "default name");
        // A default whose type does not fit the setter is dropped.
        defaults.put("id", 42);
        Order target = new Order();
        // List.of(Integer.class) skips Integer-typed properties, the map supplies defaults keyed
        // by property name, and the trailing "sku" skips that name.
        BeanCopyUtils.copyBigObject(order(), target, null, null, List.of(Integer.class), defaults, "sku");

        // order() never sets channel, so WEB can only come from the defaults.
        assertEquals("WEB", target.getChannel());
        assertEquals("O-1", target.getId());
        // qty is an Integer, so it stays null both on the Order and on its copied Item. sku is
        // skipped by name inside the nested list as well.
        assertNull(target.getQty());
        assertNull(target.getItems().get(0).getQty());
        assertNull(target.getItems().get(0).getSku());
        // The default overwrites the copied value of the same name.
        assertEquals("default name", target.getCustomer().getName());
    }
}
