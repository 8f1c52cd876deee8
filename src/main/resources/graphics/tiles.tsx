<?xml version="1.0" encoding="UTF-8"?>
<!-- gid = id + 1: 1 floor, 2 wall, 3 blocked but the laser passes, 4 laser tower, 5 turret,
     6 cracked block, 9/10/17/18 arrow up/left/down/right, 11/12 door v/h closed and 13/14 open,
     20 placed block, 25 spike trap and 26-28 its fills -->
<tileset name="tiles" tilewidth="16" tileheight="16">
 <image source="tiles.png" width="128" height="64"/>
 <tile id="1">
  <properties>
   <property name="blocked" value="true"/>
  </properties>
 </tile>
 <tile id="2">
  <properties>
   <property name="blocked" value="true"/>
  </properties>
 </tile>
 <tile id="3">
  <properties>
   <property name="blocked" value="true"/>
   <property name="laser" value="true"/>
  </properties>
 </tile>
 <tile id="4">
  <properties>
   <property name="blocked" value="true"/>
   <property name="turret" value="true"/>
  </properties>
 </tile>
 <tile id="5">
  <properties>
   <property name="blocked" value="true"/>
   <property name="destructable" value="true"/>
  </properties>
 </tile>
 <tile id="8">
  <properties>
   <property name="directional" value="true"/>
   <property name="up" value="true"/>
  </properties>
 </tile>
 <tile id="9">
  <properties>
   <property name="directional" value="true"/>
   <property name="left" value="true"/>
  </properties>
 </tile>
 <tile id="10">
  <properties>
   <property name="blocked" value="true"/>
   <property name="vdoor" value="true"/>
  </properties>
 </tile>
 <tile id="11">
  <properties>
   <property name="blocked" value="true"/>
   <property name="hdoor" value="true"/>
  </properties>
 </tile>
 <tile id="12">
  <properties>
   <property name="vdoor" value="true"/>
   <property name="opened" value="true"/>
  </properties>
 </tile>
 <tile id="13">
  <properties>
   <property name="hdoor" value="true"/>
   <property name="opened" value="true"/>
  </properties>
 </tile>
 <tile id="16">
  <properties>
   <property name="directional" value="true"/>
   <property name="down" value="true"/>
  </properties>
 </tile>
 <tile id="17">
  <properties>
   <property name="directional" value="true"/>
   <property name="right" value="true"/>
  </properties>
 </tile>
 <tile id="19">
  <properties>
   <property name="blocked" value="true"/>
  </properties>
 </tile>
 <tile id="24">
  <properties>
   <property name="spiketrap" value="true"/>
  </properties>
 </tile>
</tileset>
