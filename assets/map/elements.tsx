<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.2" name="elements" tilewidth="100" tileheight="100" tilecount="17" columns="0">
 <tile id="0"><properties><property name="type" value="A"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="1"><properties><property name="type" value="B"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="2"><properties><property name="type" value="C"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="3"><properties><property name="type" value="D"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="4"><properties><property name="type" value="E"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="5"><properties><property name="type" value="H"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="6"><properties><property name="type" value="I"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="7"><properties><property name="type" value="J"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="8"><properties><property name="type" value="K"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="9"><properties><property name="type" value="L"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="10"><properties><property name="type" value="O"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="11"><properties><property name="type" value="P"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="12"><properties><property name="type" value="#"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="13"><properties><property name="type" value="^"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="14"><properties><property name="type" value="*"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="15"><properties><property name="type" value="X"/></properties><image width="100" height="100" source="elements.png"/></tile>
 <tile id="16"><properties><property name="type" value="Y"/></properties><image width="100" height="100" source="elements.png"/></tile>
</tileset>
